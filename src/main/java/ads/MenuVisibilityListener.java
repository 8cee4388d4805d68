package ads;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

/**
 * Hides the ad while the action bar's menu is open, so the menu does not lie over it.
 */
public final class MenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {

	public final AdController controller;

	public MenuVisibilityListener(final AdController controller) {
		this.controller = controller;
	}

	@Override
	public final void onMenuVisibilityChanged(final boolean isVisible) {
		LinearLayout container = controller.container;
		if (container != null) container.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
	}
}
