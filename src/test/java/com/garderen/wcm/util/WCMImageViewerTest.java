/*
 * Sends the thumbnail viewer a GET for a seeded image with height 30 and width 40, and checks that
 * it answers a PNG that decodes at those sizes.
 */
package com.garderen.wcm.util;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class WCMImageViewerTest {

    @Test
    public void streamsTheSeededImageResized() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", VCMConstants.THUMB_VIEWER_URL);
        request.addParameter(VCMConstants.THUMB_VIEWER_ID_PARAM, "filelogo0000000000000000000000000000RCRD");
        request.addParameter(VCMConstants.THUMB_HEIGHT_PARAM, "30");
        request.addParameter(VCMConstants.THUMB_WIDTH_PARAM, "40");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // doGet is called directly, with no servlet container and no init.
        new WCMImageViewer().doGet(request, response);
        assertEquals("image/png", response.getContentType());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
        // The two parameters map to separate sides, so the image is 40 wide and 30 high; swapping
        // them would fail both checks.
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
    }
}
