package bridelor.dublicatefilefixer.model;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds scan results as lists of files, one list per file extension plus five broader groups. Each
 * list starts empty and is never replaced, so getters never return null.
 */
public class DuplicateByType {

    /**
     * Nothing here checks that a file really has the matching extension. The caller decides which
     * list a file goes into.
     */
    ArrayList<File> apk = new ArrayList<>();
    ArrayList<File> zip = new ArrayList<>();
    ArrayList<File> vcf = new ArrayList<>();
    ArrayList<File> mp3 = new ArrayList<>();
    ArrayList<File> aac = new ArrayList<>();
    ArrayList<File> amr = new ArrayList<>();
    ArrayList<File> m4a = new ArrayList<>();
    ArrayList<File> ogg = new ArrayList<>();
    ArrayList<File> wav = new ArrayList<>();
    ArrayList<File> flac = new ArrayList<>();
    /**
     * Named with a leading underscore because a Java identifier cannot start with a digit.
     */
    ArrayList<File> _3gp = new ArrayList<>();
    ArrayList<File> mp4 = new ArrayList<>();
    ArrayList<File> mkv = new ArrayList<>();
    ArrayList<File> webm = new ArrayList<>();
    ArrayList<File> jpg = new ArrayList<>();
    ArrayList<File> jpeg = new ArrayList<>();
    ArrayList<File> png = new ArrayList<>();
    ArrayList<File> bmp = new ArrayList<>();
    ArrayList<File> gif = new ArrayList<>();
    ArrayList<File> doc = new ArrayList<>();
    ArrayList<File> docx = new ArrayList<>();
    ArrayList<File> html = new ArrayList<>();
    ArrayList<File> pdf = new ArrayList<>();
    ArrayList<File> txt = new ArrayList<>();
    ArrayList<File> xml = new ArrayList<>();
    ArrayList<File> xlsx = new ArrayList<>();
    ArrayList<File> js = new ArrayList<>();
    ArrayList<File> css = new ArrayList<>();
    ArrayList<File> dat = new ArrayList<>();
    ArrayList<File> cache = new ArrayList<>();
    ArrayList<File> nomedia = new ArrayList<>();
    ArrayList<File> emptyshow = new ArrayList<>();

    /**
     * The group lists are filled separately. Adding a file to mp3 or png does not add it to audios
     * or images, so a file appears in both only if the caller adds it twice.
     */
    ArrayList<File> audios = new ArrayList<>();
    ArrayList<File> videos = new ArrayList<>();
    ArrayList<File> images = new ArrayList<>();
    ArrayList<File> documents = new ArrayList<>();
    ArrayList<File> files = new ArrayList<>();


    //get apk
    public ArrayList<File> getApk() {
        // Returns the live list, not a copy. Changes the caller makes, such as removing entries,
        // are seen by every other holder of this object.
        return apk;
    }

    //set apk
    public void setApk(File apk) {
        // Despite the name, each set call appends one file and never clears earlier entries.
        // Duplicates and null are accepted, so the same file added twice is listed twice.
        this.apk.add(apk);
    }

    //get zip
    public ArrayList<File> getZip() {
        return zip;
    }

    //set zip
    public void setZip(File zip) {
        this.zip.add(zip);
    }

    //get vcf
    public ArrayList<File> getVcf() {
        return vcf;
    }

    //set vcf
    public void setVcf(File vcf) {
        this.vcf.add(vcf);
    }

    //get mp3
    public ArrayList<File> getMp3() {
        return mp3;
    }

    //set mp3
    public void setMp3(File mp3) {
        this.mp3.add(mp3);
    }

    //get aac
    public ArrayList<File> getAac() {
        return aac;
    }

    //set aac
    public void setAac(File aac) {
        this.aac.add(aac);
    }

    //get amr
    public ArrayList<File> getAmr() {
        return amr;
    }

    //set amr
    public void setAmr(File amr) {
        this.amr.add(amr);
    }

    //get m4a
    public ArrayList<File> getM4a() {
        return m4a;
    }

    //set m4a
    public void setM4a(File m4a) {
        this.m4a.add(m4a);
    }

    //get ogg
    public ArrayList<File> getOgg() {
        return ogg;
    }

    //set ogg
    public void setOgg(File ogg) {
        this.ogg.add(ogg);
    }

    //get wav
    public ArrayList<File> getWav() {
        return wav;
    }

    //set wav
    public void setWav(File wav) {
        this.wav.add(wav);
    }

    //get flac
    public ArrayList<File> getFlac() {
        return flac;
    }

    //set flac
    public void setFlac(File flac) {
        this.flac.add(flac);
    }

    //get _3gp
    public ArrayList<File> get_3gp() {
        return _3gp;
    }

    //set _3gp
    public void set_3gp(File _3gp) {
        this._3gp.add(_3gp);
    }

    //get mp4
    public ArrayList<File> getMp4() {
        return mp4;
    }

    //set mp4
    public void setMp4(File mp4) {
        this.mp4.add(mp4);
    }

    //get mkv
    public ArrayList<File> getMkv() {
        return mkv;
    }

    //set mkv
    public void setMkv(File mkv) {
        this.mkv.add(mkv);
    }

    //get webm
    public ArrayList<File> getWebm() {
        return webm;
    }

    //set webm
    public void setWebm(File webm) {
        this.webm.add(webm);
    }

    //get jpg
    public ArrayList<File> getJpg() {
        return jpg;
    }

    //set jpg
    public void setJpg(File jpg) {
        this.jpg.add(jpg);
    }

    //get jpeg
    public ArrayList<File> getJpeg() {
        return jpeg;
    }

    //set jpeg
    public void setJpeg(File jpeg) {
        this.jpeg.add(jpeg);
    }

    //get png
    public ArrayList<File> getPng() {
        return png;
    }

    //set png
    public void setPng(File png) {
        this.png.add(png);
    }

    //get bmp
    public ArrayList<File> getBmp() {
        return bmp;
    }

    //set bmp
    public void setBmp(File bmp) {
        this.bmp.add(bmp);
    }

    //get gif
    public ArrayList<File> getGif() {
        return gif;
    }

    //set gif
    public void setGif(File gif) {
        this.gif.add(gif);
    }

    //get doc
    public ArrayList<File> getDoc() {
        return doc;
    }

    //set doc
    public void setDoc(File doc) {
        this.doc.add(doc);
    }

    //get docx
    public ArrayList<File> getDocx() {
        return docx;
    }

    //set docx
    public void setDocx(File docx) {
        this.docx.add(docx);
    }

    //get html
    public ArrayList<File> getHtml() {
        return html;
    }

    //set html
    public void setHtml(File html) {
        this.html.add(html);
    }

    //get pdf
    public ArrayList<File> getPdf() {
        return pdf;
    }

    //set pdf
    public void setPdf(File pdf) {
        this.pdf.add(pdf);
    }

    //get txt
    public ArrayList<File> getTxt() {
        return txt;
    }

    //set txt
    public void setTxt(File txt) {
        this.txt.add(txt);
    }

    //get xml
    public ArrayList<File> getXml() {
        return xml;
    }

    //set xml
    public void setXml(File xml) {
        this.xml.add(xml);
    }

    //get xlsx
    public ArrayList<File> getXlsx() {
        return xlsx;
    }

    //set xlsx
    public void setXlsx(File xlsx) {
        this.xlsx.add(xlsx);
    }

    //get js
    public ArrayList<File> getJs() {
        return js;
    }

    //set js
    public void setJs(File js) {
        this.js.add(js);
    }

    //get css
    public ArrayList<File> getCss() {
        return css;
    }

    //set css
    public void setCss(File css) {
        this.css.add(css);
    }

    //get dat
    public ArrayList<File> getDat() {
        return dat;
    }

    //set dat
    public void setDat(File dat) {
        this.dat.add(dat);
    }

    //get cache
    public ArrayList<File> getCache() {
        return cache;
    }

    //set cache
    public void setCache(File cache) {
        this.cache.add(cache);
    }

    //get nomedia
    public ArrayList<File> getNomedia() {
        return nomedia;
    }

    //set nomedia
    public void setNomedia(File nomedia) {
        this.nomedia.add(nomedia);
    }

    //get emptyshow
    public ArrayList<File> getEmptyshow() {
        return emptyshow;
    }

    //set emptyshow
    public void setEmptyshow(File emptyshow) {
        this.emptyshow.add(emptyshow);
    }

    //get audios
    public ArrayList<File> getAudios() {
        return audios;
    }

    //set audios
    public void setAudios(File audio) {
        // Takes a single file and appends it, the same as the per-extension setters.
        this.audios.add(audio);
    }

    //get videos
    public ArrayList<File> getVideos() {
        return videos;
    }

    //set videos
    public void setVideos(File video) {
        this.videos.add(video);
    }

    //get images
    public ArrayList<File> getImages() {
        return images;
    }

    //set images
    public void setImages(File image) {
        this.images.add(image);
    }

    //get documents
    public ArrayList<File> getDocuments() {
        return documents;
    }

    //set documents
    public void setDocuments(File documents) {
        // The parameter named documents is one file, appended to the list.
        this.documents.add(documents);
    }

    //get files
    public ArrayList<File> getFiles() {
        return files;
    }

    //set files
    public void setFiles(File other) {
        this.files.add(other);
    }
}
