package com.britevik.buyers.inquiry.module;

import com.britevik.components.module.RFQContentFiles;

import java.util.List;

/**
 * What the send screen hands its presenter: the mail, its receiver and target, the visitor's details and the
 * uploaded attachments.
 */
public class SendMailInfo {
    private String subject;
    private String content;
    private String receiverId;
    private MailSendTarget target;
    private String catCode;
    private String productId;
    private boolean replyQuotation;
    private String receiverOperatorId;
    private String quotationID;
    private boolean fromTM;
    private boolean fromBasket;
    private String customRegion;
    private boolean visitor;
    private String visitorGender;
    private String visitorFullName;
    private String visitorEmail;
    private String visitorCompanyName;
    private boolean match;
    private List<RFQContentFiles> attachments;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public MailSendTarget getTarget() {
        return target;
    }

    public void setTarget(MailSendTarget target) {
        this.target = target;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isReplyQuotation() {
        return replyQuotation;
    }

    public void setReplyQuotation(boolean replyQuotation) {
        this.replyQuotation = replyQuotation;
    }

    public String getReceiverOperatorId() {
        return receiverOperatorId;
    }

    public void setReceiverOperatorId(String receiverOperatorId) {
        this.receiverOperatorId = receiverOperatorId;
    }

    public String getQuotationID() {
        return quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public boolean isFromTM() {
        return fromTM;
    }

    public void setFromTM(boolean fromTM) {
        this.fromTM = fromTM;
    }

    public boolean isFromBasket() {
        return fromBasket;
    }

    public void setFromBasket(boolean fromBasket) {
        this.fromBasket = fromBasket;
    }

    public String getCustomRegion() {
        return customRegion;
    }

    public void setCustomRegion(String customRegion) {
        this.customRegion = customRegion;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public String getVisitorGender() {
        return visitorGender;
    }

    public void setVisitorGender(String visitorGender) {
        this.visitorGender = visitorGender;
    }

    public String getVisitorFullName() {
        return visitorFullName;
    }

    public void setVisitorFullName(String visitorFullName) {
        this.visitorFullName = visitorFullName;
    }

    public String getVisitorEmail() {
        return visitorEmail;
    }

    public void setVisitorEmail(String visitorEmail) {
        this.visitorEmail = visitorEmail;
    }

    public String getVisitorCompanyName() {
        return visitorCompanyName;
    }

    public void setVisitorCompanyName(String visitorCompanyName) {
        this.visitorCompanyName = visitorCompanyName;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public List<RFQContentFiles> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<RFQContentFiles> attachments) {
        this.attachments = attachments;
    }
}
