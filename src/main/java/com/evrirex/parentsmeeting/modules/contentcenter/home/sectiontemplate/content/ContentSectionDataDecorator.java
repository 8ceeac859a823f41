/*
 * Post-processes parsed section templates before display. For each TeacherSectionEntity with
 * template id 501, it pulls the item whose businessType is "16" out of the item list and stores it
 * as the section's footer. The list and its sections are changed in place. The static helpers
 * define the supported business types and how they map to card template ids. These helpers,
 * together with createContentCardEntityByItemList, decide how a ContentItemMsg becomes a
 * ContentCardEntity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.IDataDecorator;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.TeacherSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class ContentSectionDataDecorator implements IDataDecorator<List<TemplateEntity>> {
    @Override
    public List<TemplateEntity> decorate(List<TemplateEntity> rawDataContainer) throws IllegalArgumentException {
        // A null or empty list is returned unchanged, with no work done.
        if (XesEmptyUtils.isEmpty(rawDataContainer)) {
            return rawDataContainer;
        }

        for (TemplateEntity teac : rawDataContainer) {
            if (teac instanceof TeacherSectionEntity && teac.getTemplateId() == 501) {
                TeacherSectionEntity base = (TeacherSectionEntity) teac;
                List<TeacherSectionEntity.ItemListBean> itemList = base.getItemList();
                if (itemList != null && itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        // The literal-first equals makes a null businessType count as a non-match
                        // instead of throwing.
                        if (itemList.get(i).getItemMsg() != null && "16".equals(itemList.get(i).getItemMsg().getBusinessType())) {
                            //给尾卡item赋值
                            base.teacherFooter = itemList.get(i);
                            // Removing shifts the later items one place left, so i-- makes the
                            // loop check the same index again. For [a, b(16), c], b is removed at
                            // i=1, c moves to index 1, and the next pass checks c there. If
                            // several items are "16", teacherFooter ends up holding the last one.
                            itemList.remove(i);
                            i--;
                        }
                    }

                }
            }
        }

        // The same list reference comes back, now holding mutated sections.
        return rawDataContainer;
    }

    /**
     * Returns null when the entry, its item payload, or its business type is unusable. Otherwise
     * it copies the payload, jump target and bury click/show ids and parameters onto a new card,
     * then sets the template id and span.
     */
    private ContentCardEntity createContentCardEntityByItemList(BaseItemListTemplateEntity.ItemListBean<ContentItemMsg> itemListBean) {
        if (itemListBean == null || itemListBean.getItemMsg() == null) {
            return null;
        }

        String type = itemListBean.getItemMsg().getBusinessType();
        if (!isBussinessTypeSupported(type)) {
            return null;
        }

        int cardTemplateId = parseBussinessTypeToTemplateId(type);

        ContentCardEntity cardData = new ContentCardEntity();
        cardData.setContentItemMsg(itemListBean.getItemMsg());
        cardData.setJumpMsg(itemListBean.getJumpMsg());
        cardData.setClickId(itemListBean.getClickId());
        cardData.setShowId(itemListBean.getShowId());
        cardData.setClickParameter(itemListBean.getClickParameter());
        cardData.setShowParameter(itemListBean.getShowParameter());
        cardData.setPublicParameter(itemListBean.getPublicParameter());
        cardData.setTemplateId(cardTemplateId);

        // Type "16" cards span 2 grid columns; all other supported types take 1.
        if (TextUtils.equals("16", type)) {
            cardData.setSpanSize(2);
        } else {
            cardData.setSpanSize(1);
        }

        return cardData;
    }


    /**
     * 判断数据类型是否支持，不支持的过滤掉
     */
    public static boolean isBussinessTypeSupported(String businessType) {
        // A switch on a String throws NullPointerException for null, so the caller must pass a
        // non-null type.
        switch (businessType) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "11":
            case "12":
            case "14":
            case "15":
            case "16":
                return true;
            default:
                return false;
        }
    }

    /**
     * 数据类型 -> TemplateId
     */
    public static int parseBussinessTypeToTemplateId(String businessType) {
        // Any value other than "16" maps to 40002, including unsupported ones, so filtering must
        // happen before this call. Null throws, as above.
        switch (businessType) {
            case "16":
                return 40003;
            default:
                return 40002;
        }
    }
}
