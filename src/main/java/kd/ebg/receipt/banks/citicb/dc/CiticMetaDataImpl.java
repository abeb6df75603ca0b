/*
 * Describes the bank's direct-connect receipt channel to the receipt framework. The two init
 * methods fill the template with fixed transport values and display names. The list methods
 * declare which login, receipt and reconciliation settings a user can set, with their option lists
 * and defaults. getBizImplClasses names the service classes that run fetch-list, download and
 * reconciliation for this channel. The PDF and OFD codes offered here are the values the download
 * service later compares against when it builds requests and picks extracted files.
 */
package kd.ebg.receipt.banks.citicb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.citicb.dc.constants.CiticbDcConstants;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.citicb.dc.service.reconciliation.BankReconciliationDownloadImpl;
import kd.ebg.receipt.banks.citicb.dc.service.reconciliation.BankReconciliationFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.business.receipt.query.FileReconciliationImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * @desc 中信银行元数据类
 */
public class CiticMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Key of the receipt-file-type option declared in getBankLoginReceiptBaseConfig; its stored
     * value is PDF or OFD.
     */
    public static final String receiptFileType = "receiptFileType";

    /**
     * Login setting key, shared so the username entry below and any code that reads it use the
     * same string.
     */
    public static final String USERNAME = "username";

    /**
     * Fixed transport defaults for this channel: HTTP exchange, a timeout of 3, GBK text encoding,
     * and reconciliation support turned on.
     */
    @Override
    public void baseConfigInit() {
        this.setExchangeProtocol("HTTP");
        this.setTimeOut(3);
        this.setCharSet("GBK");
        this.setSupportReconciliation(true);
    }

    /**
     * All display strings come from ResManager with a default Chinese text, a resource key and the
     * project's resource group; the description reuses key CiticMetaDataImpl_0, the same key as
     * the bank name.
     */
    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("中信银行","CiticMetaDataImpl_0",
                "ebg-receipt-banks-citicb-dc", new Object[0]));
        this.setBankVersionID("CITIC_DC");
        this.setBankShortName("CITIC");
        this.setBankVersionName(ResManager.loadKDString("中信银行直连版","CiticMetaDataImpl_1",
                "ebg-receipt-banks-citicb-dc", new Object[0]));
        this.setDescription(ResManager.loadKDString("中信银行","CiticMetaDataImpl_0",
                "ebg-receipt-banks-citicb-dc", new Object[0]));
        // Alternative names for the bank, four entries, each loaded as a localized string.
        this.setKeyNames(
                Lists.newArrayList(ResManager.loadKDString("中信银行","CiticMetaDataImpl_0",
                                "ebg-receipt-banks-citicb-dc", new Object[0]),
                        ResManager.loadKDString("中信","CiticMetaDataImpl_2",
                                "ebg-receipt-banks-citicb-dc", new Object[0]),
                        ResManager.loadKDString("中信实业银行","CiticMetaDataImpl_3",
                                "ebg-receipt-banks-citicb-dc", new Object[0]),
                        ResManager.loadKDString("中信行","CiticMetaDataImpl_4",
                                "ebg-receipt-banks-citicb-dc", new Object[0])));
    }

    /**
     * The protocol, timeout and charset entries default to "http", "3" and "GBK", matching the
     * values set in baseConfigInit; ip, exchangePort and username are given no default.
     */
    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("ip",
                        ResManager.loadKDString("前置服务器IP","CiticMetaDataImpl_5",
                                "ebg-receipt-banks-citicb-dc", new Object[0])
                        , "", false, false),
                BankLoginConfigUtil.getBankLoginConfig("exchangePort",
                        ResManager.loadKDString("前置服务器HTTP端口","CiticMetaDataImpl_6",
                                "ebg-receipt-banks-citicb-dc", new Object[0])
                        , "", false, false),
                BankLoginConfigUtil.getBankLoginConfig(USERNAME,
                        ResManager.loadKDString("登录用户","CiticMetaDataImpl_7",
                                "ebg-receipt-banks-citicb-dc", new Object[0]))
                ,
                BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol",
                        ResManager.loadKDString("通讯协议","CiticMetaDataImpl_8",
                                "ebg-receipt-banks-citicb-dc", new Object[0])
                        , "http", true),
                BankLoginConfigUtil.getBankLoginConfig("timeout",
                        ResManager.loadKDString("超时设置","CiticMetaDataImpl_9",
                                "ebg-receipt-banks-citicb-dc", new Object[0])
                        , "3"),
                BankLoginConfigUtil.getBankLoginConfig("charset",
                        ResManager.loadKDString("字符集","CiticMetaDataImpl_10",
                                "ebg-receipt-banks-citicb-dc", new Object[0])
                        , "GBK", true)
        );
    }

    /**
     * Returns a constant false; no request data affects it.
     */
    @Override
    public boolean showAchieveWay() {
        return false;
    }

    @Override
    public boolean isShowOFDSignConfig() {
        return true;
    }

    /**
     * Three receipt settings: the file format, whose options are the PDF and OFD constants with
     * PDF as default; the bank-side id clientId, with default "1"; and the same-day receipt
     * switch, stored as "true" or "false" and defaulting to "false".
     */
    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(receiptFileType,
                        new MultiLangEnumBridge("回单文件格式","CiticMetaDataImpl_16",
                                "ebg-receipt-banks-citicb-dc")
                        , new MultiLangEnumBridge("支持PDF和OFD两种回单文件格式，默认是PDF格式","CiticMetaDataImpl_17",
                                "ebg-receipt-banks-citicb-dc"),
                        Lists.newArrayList(CiticbDcConstants.PDF_NAME, CiticbDcConstants.OFD_NAME),
                        Lists.newArrayList(CiticbDcConstants.PDF, CiticbDcConstants.OFD),
                        CiticbDcConstants.PDF, false, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("clientId",
                        new MultiLangEnumBridge("中信银行号","CiticMetaDataImpl_11",
                                "ebg-receipt-banks-citicb-dc")
                        , new MultiLangEnumBridge("中信银行号，需要银行提供。","CiticMetaDataImpl_12",
                                "ebg-receipt-banks-citicb-dc")
                        , "1", false, true),
                BankLoginConfigUtil.getMlBankLoginConfig("is_support_today_receipt",
                        new MultiLangEnumBridge("是否支持当日回单","CiticMetaDataImpl_14",
                                "ebg-receipt-banks-citicb-dc")
                        , new MultiLangEnumBridge("1.如果支持，则会自动创建当日回单","CiticMetaDataImpl_15",
                                "ebg-receipt-banks-citicb-dc")
                        , Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME)
                        , Lists.newArrayList("true", "false")
                        , "false", false, false, false)
        );
    }

    /**
     * Six service classes: two receipt services from this module, two file-query services from the
     * shared business layer, and two reconciliation services.
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        return Lists.newArrayList(BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class,
                FileReceiptImpl.class, FileReconciliationImpl.class, BankReconciliationFetchListImpl.class,
                BankReconciliationDownloadImpl.class
        );
    }

    /**
     * A single yes/no switch for reconciliation statements, stored as "true" or "false" and
     * defaulting to "false".
     */
    @Override
    public List<BankLoginConfig> getReconciliationConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("isSupportReconciliation",
                        new MultiLangEnumBridge("是否需要对账单","CiticMetaDataImpl_18",
                                "ebg-receipt-banks-citicb-dc")
                        , new MultiLangEnumBridge("是否需要对账单，默认为否","CiticMetaDataImpl_19",
                                "ebg-receipt-banks-citicb-dc")
                        , Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME)
                        , Lists.newArrayList("true", "false")
                        , "false", false, false, false)
        );
    }

    /**
     * Empty list: the channel registers no batch sequence id creator.
     */
    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    /**
     * Empty list: the channel registers no detail sequence id creator.
     */
    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    /**
     * Each call returns a new BankBusinessConfig instance.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }
}
