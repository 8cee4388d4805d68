package androidx.profileinstaller;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A deferred call chosen by kind. Kind 0 goes through DeviceProfileWriter, kind 1 through a DRM
 * EventDispatcher, and any other kind goes to ListenerSet with a CopyOnWriteArraySet owner.
 */
public final class a_2 implements Runnable {
	public a_2(final Object owner, final int payload, final int kind, final Object index) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
		this.index = index;
	}

	@Override
	public final void run() {
		switch (this.kind) {
		case 0:
			DeviceProfileWriter.a((DeviceProfileWriter) this.owner, this.payload, this.index);

			break;
		case 1:

			DrmSessionEventListener.EventDispatcher.f((DrmSessionEventListener.EventDispatcher) this.owner,
					(DrmSessionEventListener) this.index, this.payload);
			break;

		default:
			ListenerSet.a((CopyOnWriteArraySet) this.owner, this.payload, (ListenerSet.Event) this.index);

			break;

		}
	}

	/**
	 * This constructor always builds kind 1.
	 */
	public a_2(DrmSessionEventListener.EventDispatcher owner2, DrmSessionEventListener index2, int payload2) {
		this.kind = 1;
		this.owner = owner2;
		this.index = index2;
		this.payload = payload2;
	}

	/**
	 * Holds an object argument, not a position.
	 */
	public final Object index;

	public final int kind;

	public final Object owner;

	public final int payload;
}
