// Stand-in for the vendor's IJKVideoView: the small player view of the browse screen, the same player as IJKPlayer.
package com.brabetor.gmediaplayer.ijk;

import android.content.Context;
import android.util.AttributeSet;

public class IJKVideoView extends IJKPlayer {

    public IJKVideoView(Context context) {
        super(context);
    }

    public IJKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
