package admodel;

/**
 * One in-house ad as listed in the app's assets (ads.json).
 */
public final class AdItem {
    public String name;
    public String description;
    public String buttonText;
    public String imageName;
    public String backgroundColor;
    public boolean skippable;
    public int displaySeconds;
    // Opened by the ad's open button
    public String link;
}
