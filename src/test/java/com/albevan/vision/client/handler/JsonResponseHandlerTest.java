/*
 * Checks that JsonResponseHandler turns an HTTP reply with a JSON body into the requested response
 * class. Each test wraps its JSON with reply and parses it with a handler bound to that class,
 * then reads back the parsed matches, scores, poses, status and error code.
 */
package com.albevan.vision.client.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.client.model.response.MultiLocateResponse;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.jupiter.api.Test;

class JsonResponseHandlerTest {

    /**
     * The status line is always 200 OK, so only the body differs between tests.
     */
    private static HttpResponse reply(String json) throws Exception {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity(json));
        return response;
    }

    @Test
    void aMultiLocateReplyGivesEachMatchItsRobotPose() throws Exception {
        String json = "{\"status\":\"succeeded\",\"matches\":[{\"name\":\"part\",\"score\":0.93,"
                + "\"robotPosition\":[0.1,0.2,0.3],\"orientation\":[0,0,1.5]}]}";

        MultiLocateResponse response = new JsonResponseHandler<>(MultiLocateResponse.class).handleResponse(reply(json));

        LocateModel match = response.getModelsServerResponse().get(0);
        assertEquals(0.93, match.getDetectionScore(), 1e-9);
        // robotPosition and orientation are expected to merge into one pose ordered x, y, z, rx,
        // ry, rz. AlbevanPose.equals allows 1e-9 per position component and compares rotations by
        // the angle between them.
        assertEquals(new AlbevanPose(0.1, 0.2, 0.3, 0, 0, 1.5), match.getModelPose());
    }

    @Test
    void aFailedReplyKeepsItsErrorCode() throws Exception {
        String json = "{\"status\":\"failed\",\"code\":7,\"error\":\"no model\"}";

        BasicVisionServerResponse response = new JsonResponseHandler<>(BasicVisionServerResponse.class).handleResponse(reply(json));

        // A "failed" status gives isSuccessful false, yet the numeric code 7 is still read from
        // the same body.
        assertFalse(response.isSuccessful());
        assertEquals(7, response.getCode());
    }
}
