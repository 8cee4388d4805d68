/*
 * Receives picked document URIs as strings. The list may be empty.
 */
package prompt;

import java.util.ArrayList;

public interface UriListCallback {

    void onUrisSelected(ArrayList<String> uris);

}
