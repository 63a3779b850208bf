/*
 * Streams the scan-code model's server context into the vision server and reports the result to
 * registered ModelStreamInObservers. The public streamInModel marks the state STREAMING, then
 * hands the context to ScanCodeStreamingClient with a callback. The callback, or a URI error at
 * send time, leads to one of three handlers. Each handler sets the final streaming state, logs the
 * result and notifies every observer. The failure paths all report the same
 * ScanCodeError.STREAM_IN_MODEL_FAILED, whatever the server code was.
 */
package com.albevan.vision.barcodes.streamer;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.vision.barcodes.data.context.ScanCodeServerContext;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.client.handler.exception.JsonValidationException;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.streamer.ModelStreamInObserver;
import com.albevan.vision.client.streamer.VisionDataStreamer;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.ScanCodeError;

import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanCodeVisionDataStreamer extends VisionDataStreamer<ModelStreamInObserver> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScanCodeVisionDataStreamer.class.getName());

    private final ScanCodeStreamingClient _streamingVisionServerClient;

    @Inject
    public ScanCodeVisionDataStreamer(ScanCodeStreamingClient streamingVisionServerClient){
        _streamingVisionServerClient = streamingVisionServerClient;
    }


    /**
     * The state goes to STREAMING before the request is sent, so it reads STREAMING until the
     * callback or the URI error replaces it.
     */
    public void streamInModel(ScanCodeModelData scanCodeModelData){
        setStreamingState(StreamingState.STREAMING);
        streamInModel(scanCodeModelData.getServerContext());
    }

    private void streamInModel(ScanCodeServerContext serverContext) {
        try{
            _streamingVisionServerClient.streamInModelAsync(serverContext, new FutureCallback<BasicVisionServerResponse>() {
                @Override
                public void onSuccess(BasicVisionServerResponse result) {
                    // A response that arrives but is not successful counts as a server-side
                    // failure and keeps the server's code and message for the log.
                    if(result.isSuccessful()){
                        onStreamInModelSuccess();
                    }else{
                        onStreamInModelFailed(result.getCode(), result.getErrorMessage());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Defaults used for any throwable other than JsonValidationException: code 0
                    // and an empty message. A timeout, for example, logs code 0 with no message.
                    int code = 0;
                    String message = "";
                    if(t instanceof JsonValidationException){
                        JsonValidationException ex = (JsonValidationException) t;
                        code = ex.getErrorCode();
                        message = t.getMessage();
                    }
                    onStreamInModelException(code, message);
                }
            });
        } catch (URISyntaxException ex) {
            // A malformed URI is reported the same way as a transport failure, with code 0, so
            // observers still get exactly one failure notice.
            onStreamInModelException(0, ex.getMessage());
        }
    }

    /**
     * Handles a failure the server itself reported. It sets the state before notifying, so
     * observers that read the state see STREAMING_FAILED.
     */
    private void onStreamInModelFailed(int code, String message) {
        setStreamingState(StreamingState.STREAMING_FAILED);
        LOGGER.error(String.format("Failed to stream context. Vision server error code : %s. Message : %s", String.valueOf(code), message));
        notifyStreamInModelFailed(ScanCodeError.STREAM_IN_MODEL_FAILED);
    }

    /**
     * Handles local or transport failures; the observer-facing outcome matches
     * onStreamInModelFailed, and only the logged code and message differ.
     */
    private void onStreamInModelException(int errorCode, String message) {
        setStreamingState(StreamingState.STREAMING_FAILED);
        LOGGER.error(String.format("Failed to stream context. Vision server error code : %s. Message : %s", String.valueOf(errorCode), message));
        notifyStreamInModelFailed(ScanCodeError.STREAM_IN_MODEL_FAILED);
    }

    private void onStreamInModelSuccess() {
        setStreamingState(StreamingState.STREAMING_SUCCEEDED);
        LOGGER.info("Scan code context streamed into server");
        notifyStreamInModelSuccess();
    }

    /**
     * Notifies every observer returned by getObservers at call time.
     */
    private void notifyStreamInModelSuccess(){
        for(ModelStreamInObserver observer: getObservers()){
            observer.onStreamInModelSuccess();
        }
    }

    private void notifyStreamInModelFailed(BaseError err){
        for(ModelStreamInObserver observer: getObservers()){
            observer.onStreamInModelFailed(err);
        }
    }
}
