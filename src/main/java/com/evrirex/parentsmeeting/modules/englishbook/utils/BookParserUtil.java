/*
 * Turns English-book server responses and local book JSON into entities and ties them to
 * downloaded files and the EnglishBookDao database. englishBookTotalListParser groups a paged book
 * list into rows of three and syncs completion and download state into the database, while
 * parserEnglishBookInfo fills one book entity from a detail response. initEnglishBookPageData
 * builds a book's page entities and quiz list from its stored JSON strings. englishBookParser then
 * aligns those pages with a section and word-timing JSON, attaching image and audio paths, a
 * highlight limit and word offsets. On a JSON error it falls back to englishbookNolRcParser, which
 * attaches only the files.
 */
package com.evrirex.parentsmeeting.modules.englishbook.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookQuizEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookAdapterEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookPagesEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookTotalListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SectionWordEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookParserUtil extends HttpResponseParser {


    /**
     * All members are static, so the class is never instantiated.
     */
    private BookParserUtil() {
    }

    public static EnglishBookTotalListEntity englishBookTotalListParser(ResponseEntity responseEntity) {
        EnglishBookTotalListEntity englishBookTotalListEntity = new EnglishBookTotalListEntity();
        try {
            // A response whose JSON is not an object, or that lacks "data", throws here or in the
            // loop; the catch then returns the entity with only the fields set so far.
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            englishBookTotalListEntity.setTotalNum(jsonObject.optInt("total"));
            englishBookTotalListEntity.setPerPage(jsonObject.optInt("perPage"));
            englishBookTotalListEntity.setCurrentPage(jsonObject.optInt("currentPage"));
            englishBookTotalListEntity.setLastPage(jsonObject.optInt("lastPage"));
            String category = jsonObject.optString("englishCourse");
            JSONArray jsonArray = jsonObject.optJSONArray("data");

            EnglishBookAdapterEntity entity = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Books are grouped into rows of three: indices 0, 3 and 6 each start a new
                // adapter row, so seven books give rows of 3, 3 and 1.
                if (i % 3 == 0) {
                    entity = new EnglishBookAdapterEntity();
                    englishBookTotalListEntity.getEnglishBookAdapterList().add(entity);
                }
                EnglishBookListEntity listEntity = new EnglishBookListEntity();
                listEntity.setBookId(object.optString("bId"));
                listEntity.setCatalogId(object.optInt("catId"));
                listEntity.setCataName(object.optString("catName"));
                listEntity.setBookName(object.optString("bookName"));
                listEntity.setWordNum(object.optString("wordsNum"));
                listEntity.setLevel(object.optString("level"));
                listEntity.setPicUrl(object.optString("pic"));
                listEntity.setBookZipfile(object.optString("zipFile"));
                listEntity.setOrientation(object.optInt("orientation"));
                listEntity.setIsLock(object.optInt("isLock"));
                // The course value is read once from the top-level object and copied into every
                // book.
                listEntity.setEnglishCourse(category);
                listEntity.isComplete = object.optInt("isComplete");
                listEntity.setBookPages(object.optString("bookPagesDetail"));
                listEntity.quiz = object.optString("quiz");
                listEntity.setLeapStage(object.optString("leapStage"));
                // Only the zip name is actually used to decide whether the book's files are on
                // disk.
                listEntity.hasResource = isDownBook(object.optString("bId"), object.optString("bookName"),
                        object.optString("zipFile"));

                if (entity != null) {

                    if (entity.getEnglishBookList() != null) {
                        entity.getEnglishBookList().add(listEntity);
                    }
                }
                // Completion only ever moves from 0 to 1 in the local record; a server value of 0
                // never resets a completed local book.
                if (listEntity.isComplete == 1) {
                    EnglishBookListEntity entity1 = EnglishBookDao.getInstance().findEnglishBook(listEntity.getBookId());
                    if (entity1 != null && entity1.isComplete == 0) {
                        EnglishBookDao.getInstance().updateSingleProperty(listEntity.getBookId(), "isComplete", 1);
                    }
                }
                // Downloaded books are saved only when no record exists yet, so existing local
                // records are not overwritten.
                if (listEntity.hasResource) {
                    EnglishBookListEntity englishBookListEntity = EnglishBookDao.getInstance().
                            findEnglishBook(listEntity.getBookId());
                    if (englishBookListEntity == null) {
                        EnglishBookDao.getInstance().saveEnglishBook(listEntity);
                    }
                }

            }


        } catch (Exception e) {
            e.getMessage();
            // Books after the failing element are not added, but earlier rows stay in the result.
            MobAgent.httpResponseParserError(TAG, "englishBookTotalListParser", e.getMessage());
        }
        return englishBookTotalListEntity;
    }


    /**
     * Fills the caller's entity in place, or a new one, and returns null on any failure so callers
     * can tell a bad response from a parsed one.
     */
    public static EnglishBookListEntity parserEnglishBookInfo(EnglishBookListEntity mEnglishBookListEntity, ResponseEntity responseEntity) {

        if (mEnglishBookListEntity == null) {
            mEnglishBookListEntity = new EnglishBookListEntity();
        }

        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            JSONArray jsonArray = jsonObject.optJSONArray("bookInfo");
            // Only the first element of "bookInfo" is read; an empty array throws and makes the
            // method return null.
            for (int i = 0; i < 1; i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                // The detail response keys the id as "bookId", while the list response uses "bId".
                mEnglishBookListEntity.setBookId(object.optString("bookId"));
                mEnglishBookListEntity.setCatalogId(object.optInt("catId"));
                mEnglishBookListEntity.setCataName(object.optString("catName"));
                mEnglishBookListEntity.setBookName(object.optString("bookName"));
                mEnglishBookListEntity.setWordNum(object.optString("wordsNum"));
                mEnglishBookListEntity.setLevel(object.optString("level"));
                mEnglishBookListEntity.setPicUrl(object.optString("pic"));
                mEnglishBookListEntity.setBookZipfile(object.optString("zipFile"));
                mEnglishBookListEntity.setOrientation(object.optInt("orientation"));
                mEnglishBookListEntity.setIsLock(object.optInt("isLock"));
                mEnglishBookListEntity.isComplete = object.optInt("isComplete");
                mEnglishBookListEntity.setBookPages(object.optString("bookPagesDetail"));
                mEnglishBookListEntity.setLeapStage(object.optString("leapStage"));
                mEnglishBookListEntity.quiz = object.optString("quiz");

            }

        } catch (Exception e) {
            e.getMessage();
            MobAgent.httpResponseParserError(TAG, "parserEnglishBookInfo", e.getMessage());
            return null;
        }
        return mEnglishBookListEntity;
    }


    public static void englishBookParser(String sampleBookIteratorString, String bookFilePath, List<EnglishBookPagesEntity> englishBookPagesEntities) {
        try {
            JSONObject jsonObject = new JSONObject(sampleBookIteratorString);
            JSONArray pages = jsonObject.getJSONArray("pages");

            // The loop bound is the smaller of the JSON page count and the entity count.
            int length = pages.length() < englishBookPagesEntities.size() ? pages.length() : englishBookPagesEntities.size();

            // i walks the JSON pages and j the entity list; pages numbered 1 or 2 are skipped by
            // undoing j's increment. With page numbers 1, 2, 3, 4, i=2 fills entity 0 and i=3
            // fills entity 1.
            for (int i = 0, j = 0; j < length; i++, j++) {
                int pageNumber = pages.getJSONObject(i).optInt("page_number");

                // Pages 1 and 2 have no matching entry in the list
                if (pageNumber == 1 || pageNumber == 2) {
                    j--;
                    continue;
                }

                EnglishBookPagesEntity englishBookPagesEntity = englishBookPagesEntities.get(j);
                // Clearing first keeps a repeated parse from duplicating word entries.
                englishBookPagesEntity.getSectionWordEntityList().clear();
                JSONArray jsonArray = pages.getJSONObject(i).getJSONArray("sections");
                String content = englishBookPagesEntity.getPageContent();

                // Files are named by the 1-based entity index, so entity j=0 uses p1.p for the
                // image and p1.m for the audio.
                File f = new File(bookFilePath + EnglishBookConfig.PIC_PATH_DIR + "p" + (j + 1) + ".p");
                if (f.exists()) {
                    englishBookPagesEntity.setBookImagePath(bookFilePath + EnglishBookConfig.PIC_PATH_DIR + "p" + (j + 1) + ".p");
                }
                f = new File(bookFilePath + EnglishBookConfig.MP3_PATH_DIR + "p" + (j + 1) + ".m");
                if (f.exists()) {
                    englishBookPagesEntity.setAudioFilePath(bookFilePath + EnglishBookConfig.MP3_PATH_DIR + "p" + (j + 1) + ".m");
                }
                // A page without sections keeps its file paths but gets no highlight index and no
                // words.
                if (jsonArray.length() == 0)
                    continue;

                JSONObject sectionsObj = null;
                // The first section whose normalized text matches the page content is chosen;
                // normalization drops newlines, punctuation and spaces and lowercases.
                for (int w = 0; w < jsonArray.length(); w++) {
                    sectionsObj = jsonArray.getJSONObject(w);
                    String textForSectionConstrast = sectionsObj.optString("text")
                            .replaceAll("\\n", "")
                            .replaceAll("\\p{P}", "")
                            .replaceAll(" ", "")
                            .toLowerCase();

                    String textForBookContrast = content.toString()
                            .replaceAll("\\n", "")
                            .replaceAll("\\p{P}", "")
                            .replaceAll(" ", "")
                            .toLowerCase();

                    // Only the first half of the shorter text is compared. With 20 normalized
                    // content characters and 30 section characters, the first 10 must match. An
                    // empty text makes the prefix empty, so the first section matches.
                    int linseLengthPosition = (textForBookContrast.length() > textForSectionConstrast.length()) ? textForSectionConstrast.length() / 2 :
                            textForBookContrast.length() / 2;

                    if (textForBookContrast.substring(0, linseLengthPosition).equals(textForSectionConstrast.substring(0, linseLengthPosition))) {
                        // When the matched section is longer, its raw text replaces the page
                        // content, and the word offsets below are measured against it.
                        if (textForBookContrast.length() < textForSectionConstrast.length()) {
                            englishBookPagesEntity.setPageContent(sectionsObj.optString("text"));
                            content = englishBookPagesEntity.getPageContent();
                        }
                        break;
                    }
                    // Resetting here means sectionsObj is non-null after the loop only when a
                    // section matched and broke out.
                    sectionsObj = null;
                }

                // Content of at most 176 characters highlights up to its last character. Longer
                // content stops after the last '.', '!', '?' or newline ending at or before 176:
                // with ends at 80, 150 and 200, the index is 150. If none qualifies, the index is
                // not set.
                if (content.length() <= 176) {
                    englishBookPagesEntity.setRecordLightIndex(content.length() - 1);
                } else {
                    Pattern p = Pattern.compile("(\\.|!|\\?|\\n)", Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(content);

                    while (m.find()) {
                        int position = m.end();
                        if (position <= 176)
                            englishBookPagesEntity.setRecordLightIndex(position);
                    }
                }

                if (sectionsObj == null)
                    continue;
                // A matched section without "words" throws JSONException and triggers the
                // file-only fallback.
                JSONArray words = sectionsObj.getJSONArray("words");
                if (words == null || words.length() <= 0)
                    continue;

                int Imovelen = 0;
                int leng = 0;
                for (int k = 0; k < words.length(); k++) {
                    JSONObject o = words.getJSONObject(k);
                    // Apostrophes are swapped for a placeholder while punctuation is stripped,
                    // then restored as a plain apostrophe, so words like "don't" keep it.
                    String temp = o.optString("word_text")
                            .replaceAll("'", "mu25")
                            .replaceAll("\\p{P}", "")
                            .replaceAll(" ", "")
                            .replaceAll("mu25", "\\'");

                    // Each word is searched only in the text after the previous match, so words
                    // come out in order; words not found are skipped without moving the cursor.
                    leng = content.toString().indexOf(temp);
                    if (leng != -1) {
                        int leng2 = leng + temp.length();
                        Imovelen += leng2;
                        content = content.toString().substring(leng2);
                        SectionWordEntity sectionWordEntity = new SectionWordEntity();
                        sectionWordEntity.setWordContent(temp);
                        sectionWordEntity.setStartTime(o.optLong("cue_start_ms"));
                        sectionWordEntity.setEndTime(o.optLong("cue_end_ms"));
                        sectionWordEntity.setStartPosition(leng + Imovelen - leng2);
                        sectionWordEntity.setEndPosition(Imovelen);
                        englishBookPagesEntity.getSectionWordEntityList().add(sectionWordEntity);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Entities already processed keep their words; the fallback only re-attaches image and
            // audio paths.
            englishbookNolRcParser(bookFilePath, englishBookPagesEntities);
        }
    }

    /**
     * 故事书少儿解析方法 - 解析本地文件
     *
     * @param bookFilePath
     * @param englishBookPagesEntities
     */
    public static void englishbookNolRcParser(String bookFilePath, List<EnglishBookPagesEntity> englishBookPagesEntities) {

        // A null or empty list leaves nothing to do.
        if (englishBookPagesEntities == null || englishBookPagesEntities.size() <= 0)
            return;
        // Unlike englishBookParser, every entity is matched to files by its own 1-based index,
        // with no page-number skipping.
        for (int j = 0; j < englishBookPagesEntities.size(); j++) {
            EnglishBookPagesEntity englishBookPagesEntity = englishBookPagesEntities.get(j);

            File f = new File(bookFilePath + EnglishBookConfig.PIC_PATH_DIR + "p" + (j + 1) + ".p");
            if (f.exists()) {
                englishBookPagesEntity.setBookImagePath(bookFilePath + EnglishBookConfig.PIC_PATH_DIR + "p" + (j + 1) + ".p");
            }
            f = new File(bookFilePath + EnglishBookConfig.MP3_PATH_DIR + "p" + (j + 1) + ".m");
            if (f.exists()) {
                englishBookPagesEntity.setAudioFilePath(bookFilePath + EnglishBookConfig.MP3_PATH_DIR + "p" + (j + 1) + ".m");
            }
        }
    }

    /**
     * 初始化每页内容
     */
    public static EnglishBookListEntity initEnglishBookPageData(EnglishBookListEntity listEntity) {
        try {
            List<EnglishBookPagesEntity> englishBookPagesEntityList = new ArrayList<>();
            if (listEntity != null) {
                // Stored page JSON that does not parse throws, and the catch returns the entity
                // with its previous pages and quiz list.
                JSONArray jsonArray = new JSONArray(listEntity.getBookPages());
                if (jsonArray.length() > 0) {
                    if (listEntity.quizList == null) {
                        listEntity.quizList = new ArrayList<>();
                    }
                    // The quiz list is emptied only when pages exist; the quiz string below can
                    // still replace it.
                    listEntity.quizList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        EnglishBookPagesEntity englishBookPagesEntity = new EnglishBookPagesEntity();
                        englishBookPagesEntity.setOrientation(jsonObject.optInt("orientation"));
                        // Curly apostrophes are turned into straight ones, so page text matches
                        // the word texts in englishBookParser.
                        englishBookPagesEntity.setPageContent(jsonObject.optString("page_content")
                                .replaceAll("’", "\\'"));
                        // A zero score is not written, so the page keeps its default score.
                        if (jsonObject.optInt("totalScore") != 0) {
                            englishBookPagesEntity.setTotalScore(jsonObject.optInt("totalScore"));

                        }
                        // 网络存储的自己的录音文件
                        if (!TextUtils.isEmpty(jsonObject.optString("audioUrl"))) {
                            // The page's own uploaded recording, taken only when the URL is not
                            // empty.
                            englishBookPagesEntity.myVoicePath = jsonObject.optString("audioUrl");
                        }

                        englishBookPagesEntityList.add(englishBookPagesEntity);
                    }
                }
                if (!TextUtils.isEmpty(listEntity.quiz)) {
                    // The quiz string is parsed with fastjson and replaces the list whether or not
                    // pages were found.
                    listEntity.quizList = JSON.parseArray(listEntity.quiz, BookQuizEntity.class);
                }
                // With an empty page array the old list object is not cleared, but it is still
                // replaced by the new empty list.
                if (jsonArray.length() > 0) {
                    listEntity.getEnglishBookPagesEntityList().clear();
                }
                listEntity.setEnglishBookPagesEntityList(englishBookPagesEntityList);
            }
        } catch (Exception e) {
            // Errors are only printed and the entity is returned as it stands, with its previous
            // pages kept.
            e.printStackTrace();
        }
        return listEntity;
    }


    private static boolean isDownBook(String bid, String bookname, String zipFile) {
        File file = EnglishBookApiAlls.getZipDir(zipFile);
        // A book counts as downloaded only if its zip directory exists and lists at least one
        // file.
        return file.exists() && XesFileUtils.listFilesInDir(file, false).size() > 0;
    }


    /**
     * 封面信息等加到数据库中
     *
     * @param bookEntity
     */
    public static void updateCoverInfo(EnglishBookListEntity bookEntity) {
        // The local book path is the absolute path of the book's zip directory.
        File f = EnglishBookApiAlls.getZipDir(bookEntity.getBookZipfile());
        String bookFilePath = f.getAbsolutePath();
        bookEntity.setLocalBookUrl(bookFilePath);
        f = new File(bookFilePath + EnglishBookConfig.PIC_PATH_DIR + "cover.p");
        // Cover image and cover audio paths are set only when the files exist, so missing files
        // leave earlier values in place.
        if (f.exists()) {
            bookEntity.setCorverImage(bookFilePath + EnglishBookConfig.PIC_PATH_DIR + "cover.p");
        }

        f = new File(bookFilePath + EnglishBookConfig.MP3_PATH_DIR + "cover.m");
        if (f.exists()) {
            bookEntity.setCoverVoiceUrl(bookFilePath + EnglishBookConfig.MP3_PATH_DIR + "cover.m");
        }
        // The entity is saved each time, whichever cover files were found.
        EnglishBookDao.getInstance().saveEnglishBook(bookEntity);
    }


}
