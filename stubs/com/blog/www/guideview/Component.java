// Stand-in for GuideView's Component (com.blog.www.guideview), which no registry serves: a view that
// a guide places beside its highlighted target.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    /** Which side of the target the view goes to: one of the ANCHOR values. */
    int getAnchor();

    /** How the view lines up along that side: one of the FIT values. */
    int getFitPosition();

    /** Offsets in dp. */
    int getXOffset();

    int getYOffset();
}
