/*
 * Carries the server's reply to a picture upload: the server timestamp and a file name.
 */
package veltarex.sollania.babypicture;

public class PictureMetaData {

    /**
     * The uploader reads this timestamp and stores it as the baby's last profile-picture sync
     * time.
     */
    long pictureServerTimestamp;
    String fileName;


    public PictureMetaData() {
    }

    public PictureMetaData(long pictureServerTimestamp) {
        this.pictureServerTimestamp = pictureServerTimestamp;
    }

    public long getPictureServerTimestamp() {
        return pictureServerTimestamp;
    }

    public void setPictureServerTimestamp(long pictureServerTimestamp) {
        this.pictureServerTimestamp = pictureServerTimestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
