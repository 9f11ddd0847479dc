package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AdWhirl ad layout, which cannot be had here. It is an empty layout that a
 * layout file can hold; it fetches and shows no ads and only keeps the interface it is given.
 */
public class AdWhirlLayout extends RelativeLayout {

	/** The callback an ad network would call for a generic ad event. */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the callback; this stub never calls adWhirlGeneric.
	 */
	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
	}
}
