/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankLoginProperties;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

/**
 * Packs a request, posts it to the front-end server of the context's bank login, and parses the
 * answer; keeps the paging state of requests that run over several pages.
 */
public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractBankReceiptImpl.class);

    private String currentPage = "0";
    private boolean lastPage;

    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr);

    public void configFactory(ConnectionFactory factory) {
    }

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String body = pack(request);
        BankLoginProperties login = EBConfigBuilder.getInstance()
                .buildConfig(BankLoginProperties.class, EBContext.getContext().getBankLoginID());
        ConnectionFactory factory = new ConnectionFactory(login.getIp(), login.getPort());
        configFactory(factory);
        String response = factory.post(body);
        if (!EBContext.getContext().isRemoveWriteResponseLog()) {
            logger.info("{} response: {}", getBizCode(), response);
        }
        return parse(request, response);
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = String.valueOf(currentPage);
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
