/*
 * Models a course-refund selection: a lazily created list of ReturnCourse rows, a list of
 * RefundReason choices, and page texts held as Strings, such as the refund amount, notice,
 * warning, anotation, agreement and limit reason. Callers read and write it through plain getters
 * and setters, and getLstCourse holds the only logic. Both row types are inner, not static,
 * classes. Each of their instances is therefore bound to an enclosing ReturnCourseOldEntity and
 * can only be created through one, for example outer.new ReturnCourse().
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择退课
 */
public class ReturnCourseOldEntity {
	private List<ReturnCourse> lstCourse;
	private String returnMoney;
	/**
	 * Starts as an empty list, so getLstRefundReason returns non-null on a fresh object;
	 * setLstRefundReason also accepts null, and the getter then returns null.
	 */
	private List<RefundReason> lstRefundReason = new ArrayList<>();
	private String refundExplainNotice;
	/**
	 * Read by isShowRefExpNotice and written by setShowRefExpNotice; the accessor names drop the
	 * field's leading "is".
	 */
	private boolean isShowRefExpNotice;
	private String dropIds;
	private String warning;
	private String anotation;
	private String agreement;
	private String limitReason;

	public List<ReturnCourse> getLstCourse() {
		// Creates and stores an empty list on the first call, so this getter never returns null
		// and items added to the returned list stay in this object; after setLstCourse(null), the
		// next call creates a new empty list.
		if (lstCourse == null) {
			lstCourse = new ArrayList<>();
		}
		return lstCourse;
	}

	public void setLstCourse(List<ReturnCourse> lstCourse) {
		this.lstCourse = lstCourse;
	}

	public String getReturnMoney() {
		return returnMoney;
	}

	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}

	public boolean isShowRefExpNotice() {
		return isShowRefExpNotice;
	}

	public void setShowRefExpNotice(boolean showRefExpNotice) {
		isShowRefExpNotice = showRefExpNotice;
	}

	public String getRefundExplainNotice() {
		return refundExplainNotice;
	}

	public void setRefundExplainNotice(String refundExplainNotice) {
		this.refundExplainNotice = refundExplainNotice;
	}

	public List<RefundReason> getLstRefundReason() {
		return lstRefundReason;
	}

	public String getDropIds() {
		return dropIds;
	}

	public void setDropIds(String dropIds) {
		this.dropIds = dropIds;
	}

	public String getLimitReason() {
		return limitReason;
	}

	public void setLimitReason(String limitReason) {
		this.limitReason = limitReason;
	}

	public void setLstRefundReason(List<RefundReason> lstRefundReason) {
		this.lstRefundReason = lstRefundReason;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getAnotation() {
		return anotation;
	}

	public void setAnotation(String anotation) {
		this.anotation = anotation;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	/**
	 * One course row in the refund list; refundable and isReturnOthers are plain booleans that
	 * start false, and the money and chapter values are Strings passed through exactly as given.
	 */
	public class ReturnCourse {
		int subjectId;
		/** 教材价格 */
		int materialPrice;
		String stuCouId;
		String name;
		String time;
		String teacher;
		String price;
		String leftChapter;
		String returnMoney;
		int termId;
		private boolean refundable;// 是否可退
		private boolean isReturnOthers;//是否是别人退课

		public ReturnCourse() {
		}

		public int getMaterialPrice() {
			return materialPrice;
		}

		public void setMaterialPrice(int materialPrice) {
			this.materialPrice = materialPrice;
		}

		public int getTermId() {
			return termId;
		}

		public void setTermId(int termId) {
			this.termId = termId;
		}

		public int getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}

		public String getStuCouId() {
			return stuCouId;
		}

		public void setStuCouId(String stuCouId) {
			this.stuCouId = stuCouId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTeacher() {
			return teacher;
		}

		public void setTeacher(String teacher) {
			this.teacher = teacher;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getLeftChapter() {
			return leftChapter;
		}

		public void setLeftChapter(String leftChapter) {
			this.leftChapter = leftChapter;
		}

		public String getReturnMoney() {
			return returnMoney;
		}

		public void setReturnMoney(String returnMoney) {
			this.returnMoney = returnMoney;
		}

		public boolean isRefundable() {
			return refundable;
		}

		public void setRefundable(boolean refundable) {
			this.refundable = refundable;
		}

		public boolean isReturnOthers() {
			return isReturnOthers;
		}

		public void setReturnOthers(boolean returnOthers) {
			isReturnOthers = returnOthers;
		}
	}

	/**
	 * One refund reason choice; isSelect starts false and changes only through setSelect.
	 */
	public class RefundReason {
		private String reasonId;
		private boolean isSelect;
		private String reasonName;

		public String getReasonId() {
			return reasonId;
		}

		public void setReasonId(String reasonId) {
			this.reasonId = reasonId;
		}

		public String getReasonName() {
			return reasonName;
		}

		public void setReasonName(String reasonName) {
			this.reasonName = reasonName;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean select) {
			isSelect = select;
		}
	}
}
