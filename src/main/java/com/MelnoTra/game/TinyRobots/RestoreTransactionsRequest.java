/*
 * Sends a RESTORE_TRANSACTIONS call carrying a fresh nonce to the market service and returns the
 * request id the service reports. If the remote call throws, onError drops that nonce after the
 * base error handling. A result is forwarded to BillingDispatcher.notifyRestore together with this
 * request and its service.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Bundle;
import android.os.RemoteException;

class RestoreTransactionsRequest extends BillingRequest {
    final BillingService service;
    long nonce;

    public RestoreTransactionsRequest(BillingService service) {
        super(service, -1);
        this.service = service;
    }

    /**
     * The nonce is kept in a field so that onError can drop it. A response without REQUEST_ID
     * yields NO_REQUEST_ID.
     */
    @Override
    protected long execute() throws RemoteException {
        this.nonce = NonceManager.generateNonce();
        Bundle request = this.makeRequestBundle("RESTORE_TRANSACTIONS");
        request.putLong("NONCE", this.nonce);
        Bundle response = BillingService.marketService.a(request);
        this.logResponse("restoreTransactions", response);
        return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
    }

    @Override
    protected void onError(RemoteException e) {
        // The base handling runs first; only then is the nonce stored by execute discarded.
        super.onError(e);
        NonceManager.removeNonce(this.nonce);
    }

    @Override
    protected void handleResponse(BillingResult result) {
        BillingDispatcher.notifyRestore(this.service, this, result);
    }
}
