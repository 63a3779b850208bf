/*
 * Sends the scan code wizard's requests to the vision server through the base client's helpers.
 * Five commands are plain GETs that give the caller nothing back. Two model requests send the code
 * type as a "type" query parameter, check the parsed reply and throw when it reports failure. Code
 * location runs asynchronously, with its reply turned into a ScanCodeResponse for a callback.
 * Streaming out the module returns a context built from the reply's "module" object.
 */
package com.albevan.vision.barcodes.wizard;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.barcodes.data.context.ScanCodeServerContext;
import com.albevan.vision.barcodes.data.model.ScanCodeResponse;
import com.albevan.vision.barcodes.data.serialization.ScanCodeVisionServerHttpResponseSerializer;
import com.albevan.vision.client.handler.ValidatorResponseHandler;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.client.validation.JsonValidator;
import com.albevan.vision.server.BaseVisionServerClient;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.server.VisionServerUriFactory;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Wraps the code scanning endpoints of the vision server used by the scan code wizard.
 * createBarCodeModel and resetBarCodeModel report a failed reply as VisionServerResponseException;
 * locateBarCode reports through its callback.
 */
@Singleton
public class ScanCodeClient extends BaseVisionServerClient {

    @Inject
    public ScanCodeClient(VisionServerUriFactory uriFactory, CloseableHttpClientFactory httpClientFactory) {
        super(uriFactory, httpClientFactory);
    }

    /**
     * Whatever executeBasicGet yields is dropped; these commands report trouble only through
     * IOException.
     */
    public void resetServerState() throws IOException {
        executeBasicGet("/resetserverstate");
    }

    public void endOperationMode() throws IOException {
        executeBasicGet("/endoperationmode");
    }

    public void beginCreateBarCode() throws IOException {
        executeBasicGet("/begincreatebarcode");
    }

    public void beginEditModel() throws IOException {
        executeBasicGet("/begineditmodel");
    }

    public void rejectModel() throws IOException {
        executeBasicGet("/rejectmodel");
    }

    /**
     * Creates the code model of the given code type on the server.
     */
    public void createBarCodeModel(int barCodeType) throws IOException, URISyntaxException, VisionServerResponseException {
        sendBarCodeTypeRequest("/createbarcodemodel", barCodeType);
    }

    /**
     * Replaces the code type of the model being edited.
     */
    public void resetBarCodeModel(int barCodeType) throws IOException, URISyntaxException, VisionServerResponseException {
        sendBarCodeTypeRequest("/resetbarcodemodel", barCodeType);
    }

    /**
     * Returns at once; the codes found in a new image arrive through the callback.
     */
    public void locateBarCode(FutureCallback<ScanCodeResponse> futureCallback) throws URISyntaxException {
        getLogger().info("/locatebarcode");
        // No parameter list is sent; the callback is wrapped in a serializer that receives the
        // reply and builds the ScanCodeResponse for it.
        sendGetAsync("/locatebarcode", null, new ScanCodeVisionServerHttpResponseSerializer(futureCallback));
    }

    /**
     * Returns an empty context when the reply has no "module" key.
     */
    public ScanCodeServerContext streamOutBarcode() throws IOException, URISyntaxException {
        // The handler's result is the validator itself, typed as ScanCodeStreamValidator, so the
        // context is read from that same object afterwards.
        ScanCodeStreamValidator validator = sendGetSync("/streamoutmodule", null,
                new ValidatorResponseHandler<>(new ScanCodeStreamValidator()));
        // Unlike the code type requests, success is not checked; a reply without "module" gives
        // back the default empty context.
        return validator.getContext();
    }

    private void sendBarCodeTypeRequest(String uriPath, int barCodeType) throws IOException, URISyntaxException, VisionServerResponseException {
        List<NameValuePair> parameters = new ArrayList<>();
        // The code type travels as text, so type 8 is sent as type=8.
        parameters.add(new BasicNameValuePair("type", String.valueOf(barCodeType)));
        getLogger().info(uriPath);
        JsonValidator validator = sendGetSync(uriPath, parameters, new ValidatorResponseHandler<>(new BasicValidator()));
        // The caller returns normally only when the parsed reply passes isSuccess.
        if (!validator.isSuccess()) {
            throw new VisionServerResponseException(validator.getError(), validator.getCode());
        }
    }

    /**
     * The context starts empty and is only ever replaced by a new one, so getContext never returns
     * null.
     */
    private static class ScanCodeStreamValidator extends BasicValidator {
        private ScanCodeServerContext _context = new ScanCodeServerContext();

        public ScanCodeServerContext getContext() {
            return _context;
        }

        @Override
        protected void validateValue(JSONObject jsonObject) {
            // Without the key the context stays as it was; a "module" value that is not an object
            // makes getJSONObject throw JSONException.
            if (jsonObject.has("module")) {
                _context = new ScanCodeServerContext(jsonObject.getJSONObject("module"));
            }
        }
    }
}
