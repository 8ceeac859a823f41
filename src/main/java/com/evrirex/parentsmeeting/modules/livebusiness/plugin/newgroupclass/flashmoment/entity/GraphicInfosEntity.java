/*
 * Holds lack and display text with matching lists, an imgUrl and pinyinContext; marked deprecated,
 * so uses draw compiler warnings.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

import java.util.List;

@Deprecated
public class GraphicInfosEntity {

	private String lackContext;
	private List<String> lackContextArr;
	private String displayContext;
	private List<String> displayContextArr;
	private String imgUrl;
	private String pinyinContext;
	
}
