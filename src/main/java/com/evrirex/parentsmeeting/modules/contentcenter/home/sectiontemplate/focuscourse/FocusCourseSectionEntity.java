package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

/**
 * Focus-course section: a row of cards of several kinds (live feed, general course, book sale,
 * three pictures, picture only, box with carousel).
 */
public class FocusCourseSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg>, FocusCourseSectionEntity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * One card of the section. childCardType picks the card kind (5 is the tail card, which takes the
     * outer item's tracking ids); descType says how desc is shown (0 plain, 1 "a:b" pairs, 2 second line);
     * labelColor 0 is the default label colour.
     */
    public static class ItemMsg extends BuryParameterBean {
        private int childCardType;
        private String title;
        private String subTitle;
        private String desc;
        private int descType;
        private String coverImgUrl;
        private String butText;
        private String label;
        private int labelColor;
        private String pricePrefix;
        private String price;
        private List<BookBean> bookList;
        private List<CardBean> cardList;
        private List<MainImgBean> mainImgList;

        public int getChildCardType() {
            return childCardType;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getDesc() {
            return desc;
        }

        public int getDescType() {
            return descType;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getButText() {
            return butText;
        }

        public String getLabel() {
            return label;
        }

        public int getLabelColor() {
            return labelColor;
        }

        public String getPricePrefix() {
            return pricePrefix;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<BookBean> getBookList() {
            return bookList;
        }

        public List<CardBean> getCardList() {
            return cardList;
        }

        public List<MainImgBean> getMainImgList() {
            return mainImgList;
        }

        /**
         * A book of the book-sale card.
         */
        public static class BookBean {
            private String title;
            private String desc;
            private String coverImgUrl;
            private String pricePrefix;
            private String price;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public String getPricePrefix() {
                return pricePrefix;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A picture of the three-picture card, with its own jump and tracking.
         */
        public static class CardBean extends BuryParameterBean {
            private String title;
            private String desc;
            private String butText;
            private String coverImgUrl;
            private String scheme;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getButText() {
                return butText;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public String getScheme() {
                return scheme;
            }
        }

        /**
         * A picture of the box card's carousel.
         */
        public static class MainImgBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
