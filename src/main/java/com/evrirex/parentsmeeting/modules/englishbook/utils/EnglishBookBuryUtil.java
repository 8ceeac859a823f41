/*
 * Sends user actions on book and category screens to XrsBury.clickBury, with one static method per
 * event key. Each method returns early when the Context, or the entity it reads, is null. It then
 * resolves a string resource named after the method and passes it first, followed by positional
 * values such as the grade from XesGradeUtils.getSelectGradeId(), category or book fields, caller
 * arguments and a status code. Methods that take a book entity turn it into a status with
 * getStatus, so locked, complete, untouched and in-progress books are coded the same way in every
 * event that sends one. The methods share no state and can be called in any order.
 */
package com.evrirex.parentsmeeting.modules.englishbook.utils;

import android.content.Context;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;

/**
 * Has only static methods and no fields, so callers use it without an instance and nothing is kept
 * between calls.
 */
public class EnglishBookBuryUtil {

    /**
     * The only argument is the Context. The event carries just the selected grade id, which is
     * read at call time, so it follows whatever grade is selected at that moment.
     */
    public static void click_08_28_001(Context c) {
        // On a null Context, c.getString would throw a NullPointerException, so the event is
        // dropped instead. Every method in the class starts with this guard.
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_001), XesGradeUtils.getSelectGradeId());
    }

    public static void click_08_28_002(Context c) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_002), XesGradeUtils.getSelectGradeId());
    }

    public static void click_08_28_003(Context c) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_003), XesGradeUtils.getSelectGradeId());
    }

    /**
     * status comes from the caller and is passed before the grade id. click_08_29_003 passes the
     * same two values in the opposite order, and clickBury receives them by position, so each
     * method's order must be kept as it is.
     */
    public static void click_08_28_004(Context c, int status) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_004), status, XesGradeUtils.getSelectGradeId());
    }

    public static void click_08_28_005(Context c, PicBookCatEntity.ListBean entity) {
        // Either null argument skips the report, because catId and catName are read from the
        // entity below.
        if (c == null || entity == null) {
            return;
        }
        // A literal empty string is passed ahead of the grade id, followed by the category id and
        // name.
        XrsBury.clickBury(c.getString(R.string.click_08_28_005), "",
                XesGradeUtils.getSelectGradeId(), entity.catId, entity.catName);
    }

    public static void click_08_28_006(Context c, PicBookCatEntity.ListBean entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_006), "",
                XesGradeUtils.getSelectGradeId(), entity.catId, entity.catName);
    }

    public static void click_08_28_007(Context c, PicBookCatEntity.ListBean entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_007), "",
                XesGradeUtils.getSelectGradeId(), entity.catId, entity.catName);
    }

    public static void click_08_28_008(Context c, int status) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_008), status, XesGradeUtils.getSelectGradeId());
    }

    /**
     * Unlike click_08_28_010 and click_08_28_011, this event also sends the status from getStatus.
     * It is placed before the empty string and the category name rather than after the book id.
     */
    public static void click_08_28_009(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        // getStatus is reached only after the null check, because it reads entity fields without
        // guarding against null.
        XrsBury.clickBury(c.getString(R.string.click_08_28_009), getStatus(entity), "", entity.getCataName(), entity.getBookId(), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_28_010(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_010), "", entity.getCataName(), entity.getBookId(), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_28_011(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_28_011), "", entity.getCataName(), entity.getBookId(), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_29_001(Context c) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_29_001), XesGradeUtils.getSelectGradeId());
    }

    public static void click_08_29_002(Context c) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_29_002), XesGradeUtils.getSelectGradeId());
    }

    public static void click_08_29_003(Context c, int status) {
        if (c == null) {
            return;
        }
        // The grade id comes before status here, which is the reverse of click_08_28_004 and
        // click_08_28_008.
        XrsBury.clickBury(c.getString(R.string.click_08_29_003), XesGradeUtils.getSelectGradeId(), status);
    }

    public static void click_08_29_004(Context c) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_29_004), XesGradeUtils.getSelectGradeId());
    }

    /**
     * This event uses a short form of grade id, book id and status, with no category name, catalog
     * id or empty-string argument.
     */
    public static void click_08_29_005(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_29_005),
                XesGradeUtils.getSelectGradeId(), entity.getBookId(), getStatus(entity));
    }

    /**
     * Book events in this group share one layout: empty string, category name, book id, status,
     * grade id, catalog id. Methods with an extra argument insert it at a fixed position in that
     * list.
     */
    public static void click_08_30_001(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_30_001), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_30_002(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_30_002), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_30_003(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_30_003), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    /**
     * url goes between the grade id and the catalog id, not at the end. It is not null-checked, so
     * a null url is passed on as is.
     */
    public static void click_08_30_004(Context c, EnglishBookListEntity entity, String url) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_30_004), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), url, entity.getCatalogId());
    }

    /**
     * speedGear is appended after the catalog id, in the same last position as the String type of
     * click_08_30_009.
     */
    public static void click_08_30_006(Context c, EnglishBookListEntity entity, String speedGear) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_30_006), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId(), speedGear);
    }

    public static void click_08_30_009(Context c, EnglishBookListEntity entity, String type) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_30_009), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId(), type);
    }

    /**
     * The int type is inserted before the catalog id, while the String type of click_08_30_009
     * follows it.
     */
    public static void click_08_31_001(Context c, EnglishBookListEntity entity, int type) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_31_001), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), type, entity.getCatalogId());
    }

    public static void click_08_31_002(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_31_002), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_31_003(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_31_003), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_31_004(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_31_004), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_31_005(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_31_005), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    /**
     * Two caller values, examProfiency and then clickType, sit between the grade id and the
     * catalog id.
     */
    public static void click_08_32_001(Context c, EnglishBookListEntity entity, int examProfiency, int clickType) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_001), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), examProfiency, clickType,
                entity.getCatalogId());
    }

    public static void click_08_32_002(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_002), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_32_003(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_003), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_32_004(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_004), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_32_005(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_005), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    public static void click_08_32_006(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_006), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), entity.getCatalogId());
    }

    /**
     * Sends only the proficiency value, with no grade id, status or book fields. In the 08_32
     * group, only this method reports without a book entity.
     */
    public static void click_08_32_007(Context c, int examProficiency) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_007), examProficiency);
    }

    /**
     * clickType takes the place that url or type holds in the 08_30 and 08_31 events, just before
     * the catalog id.
     */
    public static void click_08_32_008(Context c, EnglishBookListEntity entity, int clickType) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_32_008), "", entity.getCataName(), entity.getBookId(),
                getStatus(entity), XesGradeUtils.getSelectGradeId(), clickType, entity.getCatalogId());
    }

    /**
     * status and role both come from the caller, and no grade id is sent. click_08_33_003 has the
     * same shape.
     */
    public static void click_08_33_001(Context c, int status, int role) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_33_001), status, role);
    }

    public static void click_08_33_002(Context c) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_33_002), XesGradeUtils.getSelectGradeId());
    }

    public static void click_08_33_003(Context c, int status, int role) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_33_003), status, role);
    }

    public static void click_08_33_004(Context c) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_33_004), XesGradeUtils.getSelectGradeId());
    }

    /**
     * Only the book id and grade id are sent, so no status is derived for this event.
     */
    public static void click_08_33_005(Context c, EnglishBookListEntity entity) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_33_005), entity.getBookId(), XesGradeUtils.getSelectGradeId());
    }

    /**
     * Like click_08_32_007, this sends the proficiency value alone.
     */
    public static void click_08_34_001(Context c, int examProfiency) {
        if (c == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_34_001), examProfiency);
    }

    /**
     * These three proficiency events leave out the status and put examProfiency between the grade
     * id and the catalog id.
     */
    public static void click_08_34_002(Context c, EnglishBookListEntity entity, int examProfiency) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_34_002), "", entity.getCataName(), entity.getBookId(),
                XesGradeUtils.getSelectGradeId(), examProfiency, entity.getCatalogId());
    }

    public static void click_08_34_003(Context c, EnglishBookListEntity entity, int examProfiency) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_34_003), "", entity.getCataName(), entity.getBookId(),
                XesGradeUtils.getSelectGradeId(), examProfiency, entity.getCatalogId());
    }

    public static void click_08_34_004(Context c, EnglishBookListEntity entity, int examProfiency) {
        if (c == null || entity == null) {
            return;
        }
        XrsBury.clickBury(c.getString(R.string.click_08_34_004), "", entity.getCataName(), entity.getBookId(),
                XesGradeUtils.getSelectGradeId(), examProfiency, entity.getCatalogId());
    }

    // 1 when locked, 3 when complete, 4 when no continue page is recorded, otherwise 2
    private static int getStatus(EnglishBookListEntity entity) {
        int status;
        // The lock check comes first, so a locked book reports 1 even when isComplete is 1.
        if (entity.getIsLock() == 1) {
            status = 1;
        } else {
            // isComplete is compared only with 1. Any other value falls through to the page
            // checks.
            if (entity.isComplete == 1) {
                status = 3;
            } else {
                // All three continue pages must be -1 to give 4. For example, answer -1, evaluate
                // 5 and listen -1 gives 2, because a single recorded page counts as progress.
                if (entity.answerContinuePage == -1 && entity.evaluteContinuePage == -1 && entity.listenContinuePage == -1) {
                    status = 4;
                } else {
                    status = 2;
                }
            }
        }
        return status;
    }


}
