/*
 * Converts OCR page coordinates into image pixels. calculateMeasurementFactor loads the page image
 * with SWT, divides its pixel width by the page width in OCR units, and keeps the result in a
 * shared static cache. The convert overloads multiply a value by the factor already stored on the
 * page data and truncate the result to int, so that factor must be set on the page before they are
 * used.
 */
package org.selmenex.structify.model.handlers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class HandlerUtils {

    private static Logger logger = Logger.getLogger(HandlerUtils.class);

    /**
     * Last factor computed by any call, shared process-wide; 0 means none yet. It is reused only
     * for non-pixel pages when calculateFactorOnlyFromFirstImage is true.
     */
    public static double prevMeasurementFactor = 0;

    /**
     * Pixel pages return 1 without loading an image. Otherwise, for example, an image 2480 px wide
     * with a page width of 1240 gives 2480 / 1240f = 2.0 (float division because actPageWidth is a
     * float). The result is returned and cached but not stored on res.
     */
    public static double calculateMeasurementFactor(OCRPageData res, float actPageWidth, boolean calculateFactorOnlyFromFirstImage) {

        if (!res.getMeasurementUnit().equals("pixel")) { // our unit is always pixel
            if (prevMeasurementFactor != 0 && calculateFactorOnlyFromFirstImage) {
                return prevMeasurementFactor;
            }
            Image bufferImage = null;
            // JPEG 2000 files are read through ImageIO, re-encoded as TIFF in memory and handed to
            // SWT as a stream. Any failure here, including ImageIO returning null when it has no
            // reader, returns 1 and leaves the cache unchanged.
            if (res.getImgFileLocation().endsWith("jp2")) {
                try {
                    String fileName = res.getImgFileLocation();
                    System.out.println("Creating operation to load image from '" + fileName + "'");
                    BufferedImage bi = ImageIO.read(new File(res.getImgFileLocation()));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ImageIO.write(bi, "tif", baos);
                    byte[] bytes = baos.toByteArray();
                    InputStream is = new ByteArrayInputStream(bytes);
                    bufferImage = new Image(Display.getCurrent(), is);
                } catch (Exception e) {
                    logger.error("could not load image to calculate measurement factor, using factor 1", e);
                    return 1;
                }
            } else {
                bufferImage = new Image(Display.getCurrent(), res.getImgFileLocation());
            }
            int actImageWidth = bufferImage.getBounds().width;
            // Only the width is needed, so the SWT image is disposed at once to free its native
            // resources.
            bufferImage.dispose();
            logger.debug("measurement factor calculated: " + (actImageWidth / actPageWidth));
            prevMeasurementFactor = (actImageWidth / actPageWidth);
            return (actImageWidth / actPageWidth);
        } else {
            return 1;
        }
    }

    /**
     * Truncates toward zero, for example 10.7 with factor 2.0 gives 21.
     */
    public static int convert(OCRPageData res, double value) {
        return (int) (value * res.getMeasurementFactor());
    }

    public static int convert(OCRPageData res, float value) {
        return (int) (value * res.getMeasurementFactor());
    }

    public static int convert(OCRPageData res, int value) {
        return (int) (value * res.getMeasurementFactor());
    }
}
