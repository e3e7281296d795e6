package veltarex.sollania.sharedcomponents;

/**
 * A screen that shows the selected baby's picture.
 */
public interface SelectedBabyPictureDisplay {

    /**
     * @param pictureLocation a file path or "file:" URI of the picture to show
     */
    void updateBabyPictureDisplay(String pictureLocation);
}
