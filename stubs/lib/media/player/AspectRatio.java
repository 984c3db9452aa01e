// Stand-in for the player module's AspectRatio: how the picture is fitted into the player view.
package lib.media.player;

public enum AspectRatio {
    FIT("Fit"),
    FILL("Fill"),
    RATIO_16_9("16:9");

    private final String label;

    AspectRatio(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
