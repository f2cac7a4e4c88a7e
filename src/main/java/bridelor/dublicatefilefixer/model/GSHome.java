/*
 * Holds one entry's display data: a title, an int image value, a total-file text and a scanning
 * tag, each read and replaced through plain getters and setters. The no-argument constructor
 * leaves the three strings empty and the image zero.
 */
package bridelor.dublicatefilefixer.model;

public class GSHome {
    private String title = "";
    private String totalfile = "";
    private String scanningtag = "";
    private int image;

    public GSHome() {
    }

    /**
     * Parameter names differ from the fields: homefiletype fills title, icon fills image and
     * scanfiletag fills scanningtag.
     */
    public GSHome(String homefiletype, int icon, String totalfile, String scanfiletag) {
        this.title = homefiletype;
        this.image = icon;
        this.totalfile = totalfile;
        this.scanningtag = scanfiletag;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return this.image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTotalfile() {
        return this.totalfile;
    }

    public void setTotalfile(String totalfile) {
        this.totalfile = totalfile;
    }

    public String getScanningtag() {
        return this.scanningtag;
    }

    public void setScanningtag(String scanningtag) {
        this.scanningtag = scanningtag;
    }
}
