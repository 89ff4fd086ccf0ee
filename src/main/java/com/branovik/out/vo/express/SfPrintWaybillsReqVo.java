/*
 * Holds the payload of a waybill-printing request: top-level print settings plus a list of nested
 * Document entries, one per waybill to render. Callers build it through setters that return the
 * same instance, so calls can be chained in any order. Fields nobody sets keep their initializers
 * (version "2.0", fileType "pdf", sync true) or stay null. Both classes are plain mutable values
 * whose equals, hashCode and toString read every field through its getter, so two requests compare
 * equal only when every setting and every nested Document match.
 */
package com.branovik.out.vo.express;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.util.List;

/**
 * 打印面单请求 数据版本 version 默认 2.0
 * masterWaybillNo 母单
 * fileType 打印文件类型 默认pdf
 * sync 是否同步（默认传true）
 * extJson 拓展功能
 */
public class SfPrintWaybillsReqVo implements Serializable{

	/**
	 * Fixed at 1, so serialized instances keep the same stream identifier across edits that do not
	 * change this constant.
	 */
	private static final long serialVersionUID = 1L;

	private String templateCode;
	/**
	 * Holds the exact list passed to setDocuments, not a copy, so later changes to that list show
	 * up in this request and in its equals and hashCode results; null until set.
	 */
	private List<Document> documents;
	/**
	 * These defaults apply only to instances made with the no-arg constructor; calling a setter
	 * with null replaces a default with null rather than restoring it.
	 */
	private String version="2.0";
	private String fileType="pdf";
	/**
	 * A Boolean rather than a boolean, so it can be null; equals and hashCode treat that case like
	 * any other null field.
	 */
	private Boolean sync=true;
	private String customTemplateCode;
	/**
	 * Left null unless set; as a Jackson tree, its equals and hashCode compare node contents, not
	 * identity.
	 */
	private ObjectNode extJson;


	public String getTemplateCode(){
		return templateCode;
	}
	public List<Document> getDocuments(){
		return documents;
	}
	public String getVersion(){
		return version;
	}
	public String getFileType(){
		return fileType;
	}
	public Boolean getSync(){
		return sync;
	}
	public String getCustomTemplateCode(){
		return customTemplateCode;
	}
	public ObjectNode getExtJson(){
		return extJson;
	}

	/**
	 * Each setter assigns its field and returns this, so calls chain, e.g. new
	 * SfPrintWaybillsReqVo().setTemplateCode(code).setDocuments(list). Nothing is validated, so
	 * null or empty values pass straight through.
	 */
	public SfPrintWaybillsReqVo setTemplateCode(String templateCode){
		this.templateCode=templateCode;
		return this;
	}
	public SfPrintWaybillsReqVo setDocuments(List<Document> documents){
		this.documents=documents;
		return this;
	}
	public SfPrintWaybillsReqVo setVersion(String version){
		this.version=version;
		return this;
	}
	public SfPrintWaybillsReqVo setFileType(String fileType){
		this.fileType=fileType;
		return this;
	}
	public SfPrintWaybillsReqVo setSync(Boolean sync){
		this.sync=sync;
		return this;
	}
	public SfPrintWaybillsReqVo setCustomTemplateCode(String customTemplateCode){
		this.customTemplateCode=customTemplateCode;
		return this;
	}
	public SfPrintWaybillsReqVo setExtJson(ObjectNode extJson){
		this.extJson=extJson;
		return this;
	}

	/**
	 * Compares fields in declaration order and stops at the first mismatch; two nulls count as
	 * equal, while a null against a non-null does not. The other side's canEqual is asked first,
	 * so a subclass that overrides canEqual can refuse equality with a plain instance, which keeps
	 * the relation symmetric.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SfPrintWaybillsReqVo)) return false;
		final SfPrintWaybillsReqVo other = (SfPrintWaybillsReqVo) o;
		if (!other.canEqual(this)) return false;
		final Object this$templateCode = this.getTemplateCode();
		final Object other$templateCode = other.getTemplateCode();
		if (this$templateCode == null ? other$templateCode != null : !this$templateCode.equals(other$templateCode))
			return false;
		final Object this$documents = this.getDocuments();
		final Object other$documents = other.getDocuments();
		if (this$documents == null ? other$documents != null : !this$documents.equals(other$documents)) return false;
		final Object this$version = this.getVersion();
		final Object other$version = other.getVersion();
		if (this$version == null ? other$version != null : !this$version.equals(other$version)) return false;
		final Object this$fileType = this.getFileType();
		final Object other$fileType = other.getFileType();
		if (this$fileType == null ? other$fileType != null : !this$fileType.equals(other$fileType)) return false;
		final Object this$sync = this.getSync();
		final Object other$sync = other.getSync();
		if (this$sync == null ? other$sync != null : !this$sync.equals(other$sync)) return false;
		final Object this$customTemplateCode = this.getCustomTemplateCode();
		final Object other$customTemplateCode = other.getCustomTemplateCode();
		if (this$customTemplateCode == null ? other$customTemplateCode != null : !this$customTemplateCode.equals(other$customTemplateCode))
			return false;
		final Object this$extJson = this.getExtJson();
		final Object other$extJson = other.getExtJson();
		if (this$extJson == null ? other$extJson != null : !this$extJson.equals(other$extJson)) return false;
		return true;
	}

	/**
	 * Returns true for this class and any subclass; a subclass that adds fields should override
	 * both this and equals, so that a base instance never equals it.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof SfPrintWaybillsReqVo;
	}

	/**
	 * Folds each field into result as result*59 plus the field's hash, using 43 for null, in the
	 * same order equals checks them, so equal objects hash alike. Worked start: with templateCode
	 * null, result becomes 1*59+43 = 102; with documents also null, 102*59+43 = 6061. The int
	 * arithmetic wraps on overflow, which only scrambles the value. Changing any field changes the
	 * hash, so do not modify an instance while it sits in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $templateCode = this.getTemplateCode();
		result = result * PRIME + ($templateCode == null ? 43 : $templateCode.hashCode());
		final Object $documents = this.getDocuments();
		result = result * PRIME + ($documents == null ? 43 : $documents.hashCode());
		final Object $version = this.getVersion();
		result = result * PRIME + ($version == null ? 43 : $version.hashCode());
		final Object $fileType = this.getFileType();
		result = result * PRIME + ($fileType == null ? 43 : $fileType.hashCode());
		final Object $sync = this.getSync();
		result = result * PRIME + ($sync == null ? 43 : $sync.hashCode());
		final Object $customTemplateCode = this.getCustomTemplateCode();
		result = result * PRIME + ($customTemplateCode == null ? 43 : $customTemplateCode.hashCode());
		final Object $extJson = this.getExtJson();
		result = result * PRIME + ($extJson == null ? 43 : $extJson.hashCode());
		return result;
	}

	/**
	 * Concatenates every field, so the nested documents list and extJson are rendered through
	 * their own toString; a request with many documents yields a long string.
	 */
	@Override
	public String toString() {
		return "SfPrintWaybillsReqVo(templateCode=" + this.getTemplateCode() + ", documents=" + this.getDocuments() + ", version=" + this.getVersion() + ", fileType=" + this.getFileType() + ", sync=" + this.getSync() + ", customTemplateCode=" + this.getCustomTemplateCode() + ", extJson=" + this.getExtJson() + ")";
	}

	/**
	 * One entry of the documents list, describing a single waybill to print; it repeats the outer
	 * class's pattern of fluent setters and value equality over its own fields.
	 */
	public static class Document implements Serializable{

		private static final long serialVersionUID = 1L;

		private String masterWaybillNo;//母单
		private String branchWaybillNo;//子单
		//返单对应的原始运单号
		private String backWaybillNo;
		/**
		 * seq and sum are kept as text and never parsed here, so whatever format the caller
		 * supplies passes through unchanged.
		 */
		private String seq;
		private String sum;
		private String isPrintLogo;//是否打印logo
		private String remark;
		/**
		 * The check type and check value are stored independently; nothing here requires one to be
		 * set when the other is.
		 */
		private String waybillNoCheckType;
		private String waybillNoCheckValue;

		/**
		 * A Jackson object node held by reference, so changing it after setCustomData also changes
		 * this Document's equals and hashCode results.
		 */
		private ObjectNode customData;
		private String printPageNum;
		private String isPrintStub;
		private String flowIcon;

		public String getMasterWaybillNo(){
			return masterWaybillNo;
		}
		public String getBranchWaybillNo(){
			return branchWaybillNo;
		}
		public String getBackWaybillNo(){
			return backWaybillNo;
		}
		public String getSeq(){
			return seq;
		}
		public String getSum(){
			return sum;
		}
		public String getIsPrintLogo(){
			return isPrintLogo;
		}
		public String getRemark(){
			return remark;
		}
		public String getWaybillNoCheckType(){
			return waybillNoCheckType;
		}
		public String getWaybillNoCheckValue(){
			return waybillNoCheckValue;
		}
		public ObjectNode getCustomData(){
			return customData;
		}
		public String getPrintPageNum(){
			return printPageNum;
		}
		public String getIsPrintStub(){
			return isPrintStub;
		}
		public String getFlowIcon(){
			return flowIcon;
		}
	
		/**
		 * Follows the same contract as the outer setters: assign the field, return this, make no
		 * checks.
		 */
		public Document setMasterWaybillNo(String masterWaybillNo){
			this.masterWaybillNo=masterWaybillNo;
			return this;
		}
		public Document setBranchWaybillNo(String branchWaybillNo){
			this.branchWaybillNo=branchWaybillNo;
			return this;
		}
		public Document setBackWaybillNo(String backWaybillNo){
			this.backWaybillNo=backWaybillNo;
			return this;
		}
		public Document setSeq(String seq){
			this.seq=seq;
			return this;
		}
		public Document setSum(String sum){
			this.sum=sum;
			return this;
		}
		public Document setIsPrintLogo(String isPrintLogo){
			this.isPrintLogo=isPrintLogo;
			return this;
		}
		public Document setRemark(String remark){
			this.remark=remark;
			return this;
		}
		public Document setWaybillNoCheckType(String waybillNoCheckType){
			this.waybillNoCheckType=waybillNoCheckType;
			return this;
		}
		public Document setWaybillNoCheckValue(String waybillNoCheckValue){
			this.waybillNoCheckValue=waybillNoCheckValue;
			return this;
		}
		public Document setCustomData(ObjectNode customData){
			this.customData=customData;
			return this;
		}
		public Document setPrintPageNum(String printPageNum){
			this.printPageNum=printPageNum;
			return this;
		}
		public Document setIsPrintStub(String isPrintStub){
			this.isPrintStub=isPrintStub;
			return this;
		}
		public Document setFlowIcon(String flowIcon){
			this.flowIcon=flowIcon;
			return this;
		}

		/**
		 * Checks all thirteen fields in declaration order, with two nulls counting as equal.
		 * Because the outer equals compares the documents lists, this method decides which list
		 * elements match, position by position.
		 */
		@Override
		public boolean equals(final Object o) {
			if (o == this) return true;
			if (!(o instanceof Document)) return false;
			final Document other = (Document) o;
			if (!other.canEqual(this)) return false;
			final Object this$masterWaybillNo = this.getMasterWaybillNo();
			final Object other$masterWaybillNo = other.getMasterWaybillNo();
			if (this$masterWaybillNo == null ? other$masterWaybillNo != null : !this$masterWaybillNo.equals(other$masterWaybillNo))
				return false;
			final Object this$branchWaybillNo = this.getBranchWaybillNo();
			final Object other$branchWaybillNo = other.getBranchWaybillNo();
			if (this$branchWaybillNo == null ? other$branchWaybillNo != null : !this$branchWaybillNo.equals(other$branchWaybillNo))
				return false;
			final Object this$backWaybillNo = this.getBackWaybillNo();
			final Object other$backWaybillNo = other.getBackWaybillNo();
			if (this$backWaybillNo == null ? other$backWaybillNo != null : !this$backWaybillNo.equals(other$backWaybillNo))
				return false;
			final Object this$seq = this.getSeq();
			final Object other$seq = other.getSeq();
			if (this$seq == null ? other$seq != null : !this$seq.equals(other$seq)) return false;
			final Object this$sum = this.getSum();
			final Object other$sum = other.getSum();
			if (this$sum == null ? other$sum != null : !this$sum.equals(other$sum)) return false;
			final Object this$isPrintLogo = this.getIsPrintLogo();
			final Object other$isPrintLogo = other.getIsPrintLogo();
			if (this$isPrintLogo == null ? other$isPrintLogo != null : !this$isPrintLogo.equals(other$isPrintLogo))
				return false;
			final Object this$remark = this.getRemark();
			final Object other$remark = other.getRemark();
			if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
			final Object this$waybillNoCheckType = this.getWaybillNoCheckType();
			final Object other$waybillNoCheckType = other.getWaybillNoCheckType();
			if (this$waybillNoCheckType == null ? other$waybillNoCheckType != null : !this$waybillNoCheckType.equals(other$waybillNoCheckType))
				return false;
			final Object this$waybillNoCheckValue = this.getWaybillNoCheckValue();
			final Object other$waybillNoCheckValue = other.getWaybillNoCheckValue();
			if (this$waybillNoCheckValue == null ? other$waybillNoCheckValue != null : !this$waybillNoCheckValue.equals(other$waybillNoCheckValue))
				return false;
			final Object this$customData = this.getCustomData();
			final Object other$customData = other.getCustomData();
			if (this$customData == null ? other$customData != null : !this$customData.equals(other$customData))
				return false;
			final Object this$printPageNum = this.getPrintPageNum();
			final Object other$printPageNum = other.getPrintPageNum();
			if (this$printPageNum == null ? other$printPageNum != null : !this$printPageNum.equals(other$printPageNum))
				return false;
			final Object this$isPrintStub = this.getIsPrintStub();
			final Object other$isPrintStub = other.getIsPrintStub();
			if (this$isPrintStub == null ? other$isPrintStub != null : !this$isPrintStub.equals(other$isPrintStub))
				return false;
			final Object this$flowIcon = this.getFlowIcon();
			final Object other$flowIcon = other.getFlowIcon();
			if (this$flowIcon == null ? other$flowIcon != null : !this$flowIcon.equals(other$flowIcon)) return false;
			return true;
		}

		protected boolean canEqual(final Object other) {
			return other instanceof Document;
		}

		/**
		 * Uses the same 59/43 folding as the outer hashCode, over thirteen fields; the outer
		 * hashCode picks up this value through the documents list's own hash.
		 */
		@Override
		public int hashCode() {
			final int PRIME = 59;
			int result = 1;
			final Object $masterWaybillNo = this.getMasterWaybillNo();
			result = result * PRIME + ($masterWaybillNo == null ? 43 : $masterWaybillNo.hashCode());
			final Object $branchWaybillNo = this.getBranchWaybillNo();
			result = result * PRIME + ($branchWaybillNo == null ? 43 : $branchWaybillNo.hashCode());
			final Object $backWaybillNo = this.getBackWaybillNo();
			result = result * PRIME + ($backWaybillNo == null ? 43 : $backWaybillNo.hashCode());
			final Object $seq = this.getSeq();
			result = result * PRIME + ($seq == null ? 43 : $seq.hashCode());
			final Object $sum = this.getSum();
			result = result * PRIME + ($sum == null ? 43 : $sum.hashCode());
			final Object $isPrintLogo = this.getIsPrintLogo();
			result = result * PRIME + ($isPrintLogo == null ? 43 : $isPrintLogo.hashCode());
			final Object $remark = this.getRemark();
			result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
			final Object $waybillNoCheckType = this.getWaybillNoCheckType();
			result = result * PRIME + ($waybillNoCheckType == null ? 43 : $waybillNoCheckType.hashCode());
			final Object $waybillNoCheckValue = this.getWaybillNoCheckValue();
			result = result * PRIME + ($waybillNoCheckValue == null ? 43 : $waybillNoCheckValue.hashCode());
			final Object $customData = this.getCustomData();
			result = result * PRIME + ($customData == null ? 43 : $customData.hashCode());
			final Object $printPageNum = this.getPrintPageNum();
			result = result * PRIME + ($printPageNum == null ? 43 : $printPageNum.hashCode());
			final Object $isPrintStub = this.getIsPrintStub();
			result = result * PRIME + ($isPrintStub == null ? 43 : $isPrintStub.hashCode());
			final Object $flowIcon = this.getFlowIcon();
			result = result * PRIME + ($flowIcon == null ? 43 : $flowIcon.hashCode());
			return result;
		}

		/**
		 * The prefix names the outer class, so log output shows that this is the nested type.
		 */
		@Override
		public String toString() {
			return "SfPrintWaybillsReqVo.Document(masterWaybillNo=" + this.getMasterWaybillNo() + ", branchWaybillNo=" + this.getBranchWaybillNo() + ", backWaybillNo=" + this.getBackWaybillNo() + ", seq=" + this.getSeq() + ", sum=" + this.getSum() + ", isPrintLogo=" + this.getIsPrintLogo() + ", remark=" + this.getRemark() + ", waybillNoCheckType=" + this.getWaybillNoCheckType() + ", waybillNoCheckValue=" + this.getWaybillNoCheckValue() + ", customData=" + this.getCustomData() + ", printPageNum=" + this.getPrintPageNum() + ", isPrintStub=" + this.getIsPrintStub() + ", flowIcon=" + this.getFlowIcon() + ")";
		}
	}
}
