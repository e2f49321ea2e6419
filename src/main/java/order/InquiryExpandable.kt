package order

/** A chat page that remembers which folded inquiry cards (from TM) the user expanded, by mail id. */
interface InquiryExpandable {
    val mInquiryExpandMap: HashMap<String?, Boolean>
}
