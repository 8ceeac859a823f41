/*
 * Describes a poster built from a background image, a display image, positioned text items, header
 * images and QR codes, plus share information and a final poster image URL. The item types form a
 * chain: XYEntity holds a position, WHEntity adds width and height, HeaderEntity and QREntity
 * extend WHEntity, and TextEntity extends XYEntity directly. Each level's writeToParcel first
 * calls its parent's and then appends its own fields, and each Parcel constructor calls super(in)
 * first, so a parcel lays fields out from the base class outward. Every class in the tree is also
 * Serializable, so the whole poster can go through Java serialization instead.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class OrderRenewPosterEntity implements Parcelable, Serializable {

    private String bgUrl;
    private String showImg;
    /**
     * The three item lists are parcelled as typed lists, which store no class names: each element
     * is rebuilt with the list's declared CREATOR, so only that declared type comes back.
     */
    private List<TextEntity> textEntities;
    private List<HeaderEntity> headerEntities;
    private List<QREntity> qrEntities;
    private ShareInfo shareInfo;
    private String posterImgUrl;

    public String getPosterImgUrl() {
        return posterImgUrl;
    }

    public void setPosterImgUrl(String posterImgUrl) {
        this.posterImgUrl = posterImgUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public List<TextEntity> getTextEntities() {
        return textEntities;
    }

    public void setTextEntities(List<TextEntity> textEntities) {
        this.textEntities = textEntities;
    }

    public List<HeaderEntity> getHeaderEntities() {
        return headerEntities;
    }

    public void setHeaderEntities(List<HeaderEntity> headerEntities) {
        this.headerEntities = headerEntities;
    }

    public List<QREntity> getQrEntities() {
        return qrEntities;
    }

    public void setQrEntities(List<QREntity> qrEntities) {
        this.qrEntities = qrEntities;
    }

    public OrderRenewPosterEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgUrl);
        dest.writeString(this.showImg);
        // writeTypedList writes a count, or -1 for a null list, then each element's fields; the
        // constructor must read the lists in this same order: text, header, QR.
        dest.writeTypedList(this.textEntities);
        dest.writeTypedList(this.headerEntities);
        dest.writeTypedList(this.qrEntities);
        // Unlike the list items, shareInfo is written with its class name; a null value is written
        // as a null marker and reads back as null.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeString(this.posterImgUrl);
    }

    protected OrderRenewPosterEntity(Parcel in) {
        this.bgUrl = in.readString();
        this.showImg = in.readString();
        // createTypedArrayList returns null when the count is -1, so a null list stays null after
        // the round trip and an empty list stays empty.
        this.textEntities = in.createTypedArrayList(TextEntity.CREATOR);
        this.headerEntities = in.createTypedArrayList(HeaderEntity.CREATOR);
        this.qrEntities = in.createTypedArrayList(QREntity.CREATOR);
        // The class loader resolves the class name written by writeParcelable.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.posterImgUrl = in.readString();
    }

    public static final Creator<OrderRenewPosterEntity> CREATOR = new Creator<OrderRenewPosterEntity>() {
        @Override
        public OrderRenewPosterEntity createFromParcel(Parcel source) {
            return new OrderRenewPosterEntity(source);
        }

        @Override
        public OrderRenewPosterEntity[] newArray(int size) {
            return new OrderRenewPosterEntity[size];
        }
    };

    /**
     * Share link, title and description, parcelled as three strings in that order.
     */
    public static class ShareInfo implements Serializable, Parcelable {

        private String url;
        private String title;
        private String desc;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.title);
            dest.writeString(this.desc);
        }

        public ShareInfo() {
        }

        protected ShareInfo(Parcel in) {
            this.url = in.readString();
            this.title = in.readString();
            this.desc = in.readString();
        }

        public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel source) {
                return new ShareInfo(source);
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
    }

    /**
     * A positioned, sized header image with an int shape whose values are not interpreted here.
     * Its parcel layout is x, y, w, h, headUrl, shape: for x=10, y=20, w=100, h=50, headUrl "a",
     * shape=1 the values written are 10, 20, 100, 50, "a", 1, and HeaderEntity(Parcel) reads 10
     * and 20 through XYEntity, 100 and 50 through WHEntity, then the last two itself.
     */
    public static class HeaderEntity extends WHEntity {

        private String headUrl;
        private int shape;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getShape() {
            return shape;
        }

        public void setShape(int shape) {
            this.shape = shape;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent's fields must go first, because the Parcel constructor reads them first
            // through super(in).
            super.writeToParcel(dest, flags);
            dest.writeString(this.headUrl);
            dest.writeInt(this.shape);
        }

        public HeaderEntity() {
        }

        protected HeaderEntity(Parcel in) {
            super(in);
            this.headUrl = in.readString();
            this.shape = in.readInt();
        }

        /**
         * Each subclass declares its own CREATOR, which hides the parent's static one, so
         * HeaderEntity.CREATOR builds HeaderEntity objects including headUrl and shape; the
         * poster's createTypedArrayList call depends on this.
         */
        public static final Parcelable.Creator<HeaderEntity> CREATOR = new Parcelable.Creator<HeaderEntity>() {
            @Override
            public HeaderEntity createFromParcel(Parcel source) {
                return new HeaderEntity(source);
            }

            @Override
            public HeaderEntity[] newArray(int size) {
                return new HeaderEntity[size];
            }
        };
    }

    /**
     * A positioned, sized QR item whose content string dataCon is appended after x, y, w and h in
     * the parcel.
     */
    public static class QREntity extends WHEntity {

        private String dataCon;

        public String getDataCon() {
            return dataCon;
        }

        public void setDataCon(String dataCon) {
            this.dataCon = dataCon;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.dataCon);
        }

        public QREntity() {
        }

        protected QREntity(Parcel in) {
            super(in);
            this.dataCon = in.readString();
        }

        public static final Parcelable.Creator<QREntity> CREATOR = new Parcelable.Creator<QREntity>() {
            @Override
            public QREntity createFromParcel(Parcel source) {
                return new QREntity(source);
            }

            @Override
            public QREntity[] newArray(int size) {
                return new QREntity[size];
            }
        };
    }

    /**
     * A text item placed at x and y with colour, size and text as strings; it has no width or
     * height because it extends XYEntity rather than WHEntity. Its parcel layout is x, y, color,
     * size, text.
     */
    public static class TextEntity extends XYEntity{

        private String color;
        private String size;
        private String text;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.color);
            dest.writeString(this.size);
            dest.writeString(this.text);
        }

        public TextEntity() {
        }

        protected TextEntity(Parcel in) {
            super(in);
            this.color = in.readString();
            this.size = in.readString();
            this.text = in.readString();
        }

        public static final Parcelable.Creator<TextEntity> CREATOR = new Parcelable.Creator<TextEntity>() {
            @Override
            public TextEntity createFromParcel(Parcel source) {
                return new TextEntity(source);
            }

            @Override
            public TextEntity[] newArray(int size) {
                return new TextEntity[size];
            }
        };
    }

    /**
     * Adds an int width and height to the position; as the base of HeaderEntity and QREntity it
     * writes w and h right after x and y.
     */
    public static class WHEntity extends XYEntity {

        private int w;
        private int h;

        public WHEntity() {
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.w);
            dest.writeInt(this.h);
        }

        protected WHEntity(Parcel in) {
            super(in);
            this.w = in.readInt();
            this.h = in.readInt();
        }

        /**
         * Reading with this CREATOR yields a plain WHEntity that reads only x, y, w and h, so each
         * subclass needs its own CREATOR to get its extra fields back.
         */
        public static final Parcelable.Creator<WHEntity> CREATOR = new Parcelable.Creator<WHEntity>() {
            @Override
            public WHEntity createFromParcel(Parcel source) {
                return new WHEntity(source);
            }

            @Override
            public WHEntity[] newArray(int size) {
                return new WHEntity[size];
            }
        };
    }

    /**
     * Base of all poster items: its int x and y are written and read as the first two values of
     * every item's parcel. Its describeContents returning 0 is inherited by every subclass.
     */
    public static class XYEntity implements Parcelable, Serializable{

        private int x;
        private int y;

        public XYEntity() {
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.x);
            dest.writeInt(this.y);
        }

        protected XYEntity(Parcel in) {
            this.x = in.readInt();
            this.y = in.readInt();
        }

        public static final Parcelable.Creator<XYEntity> CREATOR = new Parcelable.Creator<XYEntity>() {
            @Override
            public XYEntity createFromParcel(Parcel source) {
                return new XYEntity(source);
            }

            @Override
            public XYEntity[] newArray(int size) {
                return new XYEntity[size];
            }
        };
    }
}
