package com.albevan.vision.client.handler;

import com.albevan.vision.gui.AlbevanVisionStyle;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class is a custom ResponseHandler, whose job it is to handle the responses
 * from the vision server and parse them into images, useful for when the
 * client wants images.
 *
 */
public class JsonImageResponseHandler implements ResponseHandler<BufferedImage> {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonImageResponseHandler.class.getName());

    @Override
    public BufferedImage handleResponse(HttpResponse hr) throws ClientProtocolException, IOException {
        BufferedImage src_image = null;

        InputStream s = null;

        try{
            final HttpEntity entity = hr.getEntity();
            s = entity.getContent();
            // ImageIO.read returns null, rather than throwing, when no registered reader
            // recognizes the format.
            src_image = ImageIO.read(s);

            if(src_image == null){ // image could not be decoded
                src_image = AlbevanVisionStyle.getDefaultCameraImage();
            }


        }catch(IOException ex){
            LOGGER.error(ex.getMessage(), ex);
            src_image = AlbevanVisionStyle.getDefaultCameraImage();
        }catch(UnsupportedOperationException ex){
            LOGGER.error(ex.getMessage(), ex);
        }finally{
            if(s != null){
                s.close();
            }
        }

        return src_image;
    }

}
