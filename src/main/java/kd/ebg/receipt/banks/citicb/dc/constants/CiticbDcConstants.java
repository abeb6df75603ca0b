/*
 * Holds the shared string constants for this bank's receipt integration; the PDF and OFD codes are
 * the stored values of the receipt file type option that the download service compares against.
 */
package kd.ebg.receipt.banks.citicb.dc.constants;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public interface CiticbDcConstants {

    String VERSION_ID = "CITIC_DC";
    String DOWNLOAD_LIST = "downloadList";

    String STATUS = "status";         //返回的状态值
    String STATUS_SUCCESS = "success";//成功标志
    String STATUS_FAIL = "fail";      //失败标志
    String SEPERATOR = "-"; // 分隔符
    String SUCCESS = "AAAAAAA"; //银行返回成功码
    String pageSize = "10";
    String PDF = "PDF";
    String OFD = "OFD";
    MultiLangEnumBridge PDF_NAME = new MultiLangEnumBridge(PDF, null, null);
    MultiLangEnumBridge OFD_NAME = new MultiLangEnumBridge(OFD, null, null);
}
