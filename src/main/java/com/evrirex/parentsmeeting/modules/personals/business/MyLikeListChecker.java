/*
 * Tracks which liked items are selected. There is one checker per LikeSelect key, and each checker
 * keeps separate selections for normal mode and edit mode. refreshListData gives the latest parsed
 * list to both handlers, which rebuild their candidate lists and drop selections that are no
 * longer present. Callers preview a select-all, deselect-all or toggle through getTargetCheckList
 * and getToggleCheckList, which never change stored state, and then commit a selection with
 * updateCheckedList. Every query returns a CheckerResult that pairs the selected entities with a
 * state of none, all or some, measured against the handler's candidate list.
 */
package com.evrirex.parentsmeeting.modules.personals.business;

import android.util.SparseArray;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeParserResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLikeListChecker {
    /**
     * One checker per LikeSelect key; an entry lives until destoryLike removes it, so selections
     * persist between getInstance calls with the same key.
     */
    private static final HashMap<LikeSelect, MyLikeListChecker> myLikeListCheckerHashMap = new HashMap<>();

    /**
     * Creates the checker on the first request for a key and returns that same instance
     * afterwards.
     */
    public static MyLikeListChecker getInstance(LikeSelect select) {
        MyLikeListChecker checker = myLikeListCheckerHashMap.get(select);
        if (checker == null) {
            checker = new MyLikeListChecker();
            myLikeListCheckerHashMap.put(select, checker);
        }
        return checker;
    }

    private static Logger logger = LoggerFactory.getLogger("MyLikeListChecker");


    /**
     * Selection states: nothing selected, every candidate selected, or only some of them;
     * calculateState decides which.
     */
    public static final int STATE_NO_CHECKED = 0;//未选中
    public static final int STATE_ALL_CHECKED = 1;// 全部选中
    public static final int STATE_HAS_CHECKED = 2;// 部分选中

    static {
        logger.setLogMethod(false);
    }

    /**
     * Modes index the handlers below, and each mode keeps its own selection and state.
     */
    public static final int MODE_NORMAL = 0;//普通模式
    public static final int MODE_EDIT = 1;//编辑模式

    /**
     * Holds exactly the two handlers registered in the constructor, keyed by mode.
     */
    private SparseArray<CheckHandler> mCheckHandlerMap = new SparseArray<>();

    private MyLikeListChecker() {
        mCheckHandlerMap.append(MODE_NORMAL, new CheckHandler(MODE_NORMAL));
        mCheckHandlerMap.append(MODE_EDIT, new CheckHandler(MODE_EDIT));
    }

    /**
     * After the entry is dropped, the next getInstance for this key starts with empty selections
     * in both modes.
     */
    public static void destoryLike(LikeSelect select) {
        int oldSize = myLikeListCheckerHashMap.size();
        myLikeListCheckerHashMap.remove(select);
        logger.d("destoryLike:oldSize=" + oldSize + ",new=" + myLikeListCheckerHashMap.size());
    }

    /**
     * Both handlers receive the same result, and each filters it by its own mode in
     * getAllCourseList.
     */
    public void refreshListData(MyLikeParserResult parserResult) {
        for (int i = 0; i < mCheckHandlerMap.size(); i++) {
            CheckHandler checkHandler = mCheckHandlerMap.valueAt(i);
            checkHandler.setCartListParserResult(parserResult);
        }
    }


    /**
     * SparseArray.get returns null for an unknown key, so any mode other than normal or edit is
     * served by the normal handler.
     */
    private CheckHandler getCheckHandler(int mode) {
        CheckHandler checkHandler = mCheckHandlerMap.get(mode);
        if (checkHandler == null) {
            checkHandler = mCheckHandlerMap.get(MODE_NORMAL);
        }
        return checkHandler;
    }

    /**
     * 输入当前选中的列表，返回当前选中列表和类型
     */
    public CheckerResult updateCheckedList(int mode, List<MyLikeEntity> courseInfoEntities) {
        CheckHandler checkHandler = getCheckHandler(mode);
        return checkHandler.updateCheckedList(courseInfoEntities);
    }

    /**
     * 获得当前选中结果
     */
    public CheckerResult getCurrentResult(int mode) {
        return getCheckHandler(mode).getCurrentResult();

    }

    /**
     * 获得当前选中列表
     */
    public List<MyLikeEntity> getCheckedList(int mode) {
        // Returns a new list copied from the map's values, so editing it leaves the selection
        // unchanged; its order follows HashMap iteration, not the candidate list.
        return new ArrayList<>(getCheckHandler(mode).getCheckedMap().values());
    }


    /**
     * 获得当前选中列表
     */
    public HashMap<String, MyLikeEntity> getCheckedMap(int mode) {
        // Returns the handler's live map: changes made to it alter the selection, but the stored
        // state is recomputed only by getCurrentResult, a refresh or an update.
        return getCheckHandler(mode).getCheckedMap();
    }

    /**
     * 根据输入选中状态返回选中列表和类型
     */
    public CheckerResult getTargetCheckList(int mode, boolean targetSelect, List<MyLikeEntity> courseInfoEntities) {
        // Preview only: the result is computed on a copy, and the handler's selection stays as it
        // was until updateCheckedList is called.
        return getCheckHandler(mode).getTargetCheck(targetSelect, courseInfoEntities);
    }

    /**
     * 根据当前结果状态类型 返回状态转换后的列表
     */
    public CheckerResult getToggleCheckList(int mode) {
        return getCheckHandler(mode).getToggleCheckList();
    }

    /**
     * Holds the selection for one mode. mCheckedList maps each entity's getOnlyId to the entity,
     * and mCartCourseList is the candidate list that the all-selected state is measured against.
     */
    class CheckHandler {
        private int mode;

        public CheckHandler(int mode) {
            this.mode = mode;
        }

        private HashMap<String, MyLikeEntity> mCheckedList = new HashMap<>();
        private int mState = STATE_NO_CHECKED;
        private List<MyLikeEntity> mCartCourseList;
        private MyLikeParserResult mCartListParserResult;

        /**
         * A null result is ignored and the previous data is kept. Otherwise the candidates are
         * rebuilt and the selection is pruned to entries still present: for example, selected {A,
         * B} with new candidates {B, C} leaves {B}, giving state some.
         */
        void setCartListParserResult(MyLikeParserResult cartListParserResult) {
            if (cartListParserResult == null) {
                return;
            }
            mCartListParserResult = cartListParserResult;
            mCartCourseList = getAllCourseList();
            if (XesEmptyUtils.isEmpty(mCartCourseList)) {
                mCheckedList.clear();
            } else {
                HashMap<String, MyLikeEntity> courseCheckedMap = new HashMap<>();
                for (MyLikeEntity courseInfoEntity : mCartCourseList) {
                    // Membership is tested with the entity's equals against the old map's values,
                    // and a kept entry is stored as the new list's object.
                    if (mCheckedList.containsValue(courseInfoEntity)) {
                        courseCheckedMap.put(courseInfoEntity.getOnlyId(), courseInfoEntity);
                    }
                }
                mCheckedList = courseCheckedMap;
            }

            mState = calculateState();
        }

        public int getState() {
            return mState;
        }

        public HashMap<String, MyLikeEntity> getCheckedMap() {
            return mCheckedList;
        }

        /**
         * Replaces the whole selection with the given list; entities that share an id collapse
         * into one entry, and the later one wins.
         */
        void resetCheck(List<MyLikeEntity> myLikeEntities) {
            mCheckedList.clear();
            for (int i = 0; i < XesEmptyUtils.size(myLikeEntities); i++) {
                MyLikeEntity myLikeEntity = myLikeEntities.get(i);
                mCheckedList.put(String.valueOf(myLikeEntity.getOnlyId()), myLikeEntities.get(i));
            }
            mState = calculateState();
        }


        /**
         * Toggles against the full candidate list: from none or some it previews selecting
         * everything, and from all it previews clearing everything; it stores nothing.
         */
        CheckerResult getToggleCheckList() {
            if (mState != STATE_ALL_CHECKED) {// 部分选中或者未选中  ->全选
                return getTargetCheck(true, mCartCourseList);
            } else {// 全选 ->全不选

                return getTargetCheck(false, mCartCourseList);
            }
        }

        /**
         * Starts from a copy of the current selection and adds or removes each given entity by id,
         * so entities outside the list keep their state. For example, selected {A}, list {A, B, C}
         * and target true give {A, B, C}, which is state all when there are three candidates.
         */
        CheckerResult getTargetCheck(boolean targetSelect, List<MyLikeEntity> courseInfoEntities) {

            HashMap<String, MyLikeEntity> tmpCheck = new HashMap<>(mCheckedList);
            for (int i = 0; i < XesEmptyUtils.size(courseInfoEntities); i++) {
                if (targetSelect) { // 点击全选 将所有item置于选中状态
                    tmpCheck.put(String.valueOf(courseInfoEntities.get(i).getOnlyId()), courseInfoEntities.get(i));
                } else {  // 点击全不选 将所有item置于非选中状态
                    tmpCheck.remove(String.valueOf(courseInfoEntities.get(i).getOnlyId()));
                }
            }

            CheckerResult checkerResult = new CheckerResult();
            checkerResult.checkList = new ArrayList(tmpCheck.values());
            checkerResult.state = calculateState(tmpCheck);
            return checkerResult;
        }


        /**
         * Edit mode offers every entity in the result; normal mode offers only those with status
         * 1. Returns null before any result has been set.
         */
        private List<MyLikeEntity> getAllCourseList() {
            if (mCartListParserResult == null) {
                return null;
            }
            if (mode == MODE_EDIT) {

                return new ArrayList<>(mCartListParserResult.myLikeEntities);
            } else {
                List<MyLikeEntity> cartCourseEntityList = new ArrayList<>();
                for (MyLikeEntity cartCourseEntity : mCartListParserResult.myLikeEntities) {
                    if (cartCourseEntity.getStatus() == 1) {// 仅将普通状态的条目 存入数组返回
                        cartCourseEntityList.add(cartCourseEntity);
                    }
                }
                return cartCourseEntityList;
            }
        }

        /**
         * 刷新当前选中列表
         * @param courseInfoEntities
         */
        private CheckerResult updateCheckedList(List<MyLikeEntity> courseInfoEntities) {
            // Commits the selection first so that mState is current; the returned checkList is the
            // caller's own list, not the deduplicated map values.
            resetCheck(courseInfoEntities);
            CheckerResult cartCheckerResult = new CheckerResult();
            cartCheckerResult.state = mState;
            cartCheckerResult.checkList = courseInfoEntities;
            return cartCheckerResult;
        }


        /**
         * 重新计算当前选中状态
         */
        public CheckerResult getCurrentResult() {
            // Recomputes and stores the state, which matters after the live map from getCheckedMap
            // has been edited directly.
            mState = calculateState();
            CheckerResult cartCheckerResult = new CheckerResult();
            cartCheckerResult.state = calculateState();

            cartCheckerResult.checkList = new ArrayList(mCheckedList.values());
            return cartCheckerResult;
        }

        /**
         * 根据当前列表内容 重新计算当前选择状态
         */
        private int calculateState() {

            return calculateState(mCheckedList);
        }

        /**
         * 根据当前列表内容 重新计算当前选择状态
         * @param tmpCheck
         */
        private int calculateState(Map tmpCheck) {
            // For example, 3 selected of 3 candidates gives all, 0 selected gives none, and 2 of 3
            // gives some. Any non-empty selection whose size differs from the candidate count,
            // larger or smaller, counts as some.
            if (tmpCheck == null) {
                return mState;
            }
            int checkSize = tmpCheck.size();
            if (checkSize > 0 && checkSize == XesEmptyUtils.size(mCartCourseList)) {
                return STATE_ALL_CHECKED;
            } else if (checkSize == 0) {
                return STATE_NO_CHECKED;
            } else {
                return STATE_HAS_CHECKED;
            }
        }


    }

    /**
     * An inner, non-static class, so each instance is bound to a MyLikeListChecker; state holds
     * one of the STATE_ constants.
     */
    public class CheckerResult {
        public int state;
        public List<MyLikeEntity> checkList;
    }

}
