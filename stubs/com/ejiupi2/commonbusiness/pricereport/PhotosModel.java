// Stand-in for the host app's photo cell model: an uploaded photo's url, or the "add" placeholder.
package com.ejiupi2.commonbusiness.pricereport;

public class PhotosModel {
    public String url;
    public boolean isAdd;

    public PhotosModel(String url, boolean isAdd) {
        this.url = url;
        this.isAdd = isAdd;
    }
}
