/*
 * Maps course-type and product-type code strings to short names, returning "" for null or
 * unrecognised codes.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

/**
 * 商品课程类型，转换工具
 */

public class CourseTypeConvert {
     /**
      * Comparison is exact: "649", "1425" and "1485" all give "1", "650" gives "2", "1980" gives
      * "3" and "1988" gives "4"; anything else, including padded text such as " 650", gives "".
      */
     public static String getCourseTypeNameByCourseType(String type){
         if(type!=null){
             if(type.equals("649")|| type.equals("1425")|| type.equals("1485")){
                 return "1";
             }
             if(type.equals("650")){
                 return "2";
             }
             if(type.equals("1980")){
                 return "3";
             }
             if(type.equals("1988")){
                 return "4";
             }
         }
         return "";
    }

    /**
     * Only "230" (card) and "100" (course) are recognised; null and any other code yield "".
     */
    public static String getProductTypeNameByProductType(String type){
        if(type!=null){
            if(type.equals("230")){
                return "card";
            }
            if(type.equals("100")){
                return "course";
            }

        }
        return "";
    }
}
