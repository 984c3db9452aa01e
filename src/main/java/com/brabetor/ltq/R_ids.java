package com.brabetor.ltq;

import com.puretv.R;

/** View ids under the names the code uses; each is the R.id value of the same name. */
public final class R_ids {
    public static final int btnBack = R.id.btnBack;
    public static final int btnFavorite = R.id.btnFavorite;
    public static final int btnSeasons = R.id.btnSeasons;
    public static final int imgLogo = R.id.imgLogo;
    public static final int imgPoster = R.id.imgPoster;
    public static final int ratingBar = R.id.ratingBar;
    public static final int rvRelated = R.id.rvRelated;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int txtDescription = R.id.txtDescription;

    private R_ids() {
    }
}
