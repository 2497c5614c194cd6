/*
 * Holds the server's answer as fastjson builds it through AppUtil.parse: the menu list for
 * MoreFunctionActivity and the settings screens' ad. The fields are private and have no setters,
 * so they are filled only by parsing with non-public field support. MenuBean is also Parcelable,
 * so HomeActivity can pass the menu in an intent. Its Parcel constructor and writeToParcel must
 * keep the same field order and types, or reading back shifts every value.
 */
package com.hd.fly.flashlight2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What the app's server serves: the menu of MoreFunctionActivity and the ad of the settings
 * screens. The fields are filled by fastjson.
 */
public class FlashData {

    /**
     * Null when the answer has no menu; HomeActivity checks it before copying.
     */
    private List<MenuBean> menu;
    private SetAdsBean setAds;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public SetAdsBean getSetAds() {
        return setAds;
    }

    /**
     * One menu item. It travels to MoreFunctionActivity in the "menu_list" extra.
     */
    public static class MenuBean implements Parcelable {
        private String id;
        private String name;
        /**
         * "url" or "apk".
         */
        private String type;
        private String pkgName;
        private String icon;
        private String url;
        /**
         * An int that MenuAdapter compares with the version stored under id to decide on the "new"
         * mark.
         */
        private int newVer;

        /**
         * Needed so that fastjson can create the object; declaring the Parcel constructor removes
         * Java's implicit no-argument one.
         */
        public MenuBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: id, name, type, pkgName, icon, url,
         * then newVer. Adding a field means adding it to both at the same spot.
         */
        protected MenuBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readString();
            pkgName = in.readString();
            icon = in.readString();
            url = in.readString();
            newVer = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(pkgName);
            dest.writeString(icon);
            dest.writeString(url);
            dest.writeInt(newVer);
        }

        @Override
        public int describeContents() {
            // 0 because the item holds only strings and an int and no file descriptors.
            return 0;
        }

        /**
         * Android looks up this static field named CREATOR to rebuild items from a Parcel, such as
         * the list read back from the menu_list extra.
         */
        public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
            @Override
            public MenuBean createFromParcel(Parcel in) {
                return new MenuBean(in);
            }

            @Override
            public MenuBean[] newArray(int size) {
                return new MenuBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public int getNewVer() {
            return newVer;
        }
    }

    /**
     * The ad shown on the settings screens. type is "url" or "apk".
     */
    public static class SetAdsBean {
        private String id;
        private String name;
        private String pic;
        private String pkgName;
        private String type;
        private String url;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }
    }
}
