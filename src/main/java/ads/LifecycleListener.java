package ads;

/**
 * The current ad of an AdController: shown when the ad counter is due, and told of its
 * activity's lifecycle.
 */
public interface LifecycleListener {
	void showAd();

	void onDestroy();

	void onPause();

	void onResume();

	void onStart();

	void onStop();
}
