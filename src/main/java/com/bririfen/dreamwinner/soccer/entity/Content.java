/*
 * Carries one content entry as a Parcelable bean: int id and icon, eight strings for path, name,
 * category, type, mp3 path, images and template, and played and downloaded flags. Android rebuilds
 * it through CREATOR, which calls the Parcel constructor, and flattens it through writeToParcel.
 * Both walk the fields in the same fixed order, so adding or reordering a field means changing
 * both methods together. The no-argument constructor leaves strings null, ints 0 and flags false
 * until the setters fill them.
 */
package com.bririfen.dreamwinner.soccer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Content implements Parcelable {

    public Content() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, two ints, then eight strings, then two
     * bytes; any mismatch would shift every later value into the wrong field.
     */
    protected Content(Parcel in) {
        Id = in.readInt();
        resIcon = in.readInt();
        path = in.readString();
        name = in.readString();
        category = in.readString();
        type = in.readString();
        pathMp3 = in.readString();
        contentImage = in.readString();
        categoryImage = in.readString();
        contentTemplate = in.readString();
        // Any nonzero byte reads as true, so played written as 1 comes back as 1 != 0, which is
        // true.
        played = in.readByte() != 0;
        isDownloaded = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field; without it Android cannot recreate a
     * Content from a Parcel.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            // Returns an array of the given size with every slot still null.
            return new Content[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Id is the first value written to and read from the Parcel, before resIcon.
     */
    private int Id;
    private boolean played;
    private boolean isDownloaded;
    private int resIcon;
    private String path;
    private String name;
    private String category;
    private String type;
    private String pathMp3;
    private String contentImage;
    private String categoryImage;
    private String contentTemplate;

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPathMp3() {
        return pathMp3;
    }

    public void setPathMp3(String pathMp3) {
        this.pathMp3 = pathMp3;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isPlayed() {
        return played;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setContentTemplate(String contentTemplate) {
        this.contentTemplate = contentTemplate;
    }

    public String getContentTemplate() {
        return contentTemplate;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects such as file descriptors are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(resIcon);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(type);
        dest.writeString(pathMp3);
        dest.writeString(contentImage);
        dest.writeString(categoryImage);
        dest.writeString(contentTemplate);
        // Each flag is written as one byte, 1 for true and 0 for false, after all the strings.
        dest.writeByte((byte) (played ? 1 : 0));
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
    }
}
