package com.bririfen.dreamwinner.soccer.entity;

/**
 * A content category: its name and the image shown on its row.
 */
public class Category {

    private String name;
    private String imageName;

    /**
     * Both values are stored as given, with no check for null or empty.
     */
    public Category(String name, String imageName) {
        this.name = name;
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }
}
