package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

import java.util.List;

/**
 * One group of the image-text matrix of a flash moment (parsed from the matrix info response): the
 * whole text the student reads and its image-text cards.
 */
public class GraphicMatrixEntity {
    private String fullContext;
    private List<MatrixInfoRequestResult.MatrixDTO> graphicInfos;

    public String getFullContext() {
        return fullContext;
    }

    public List<MatrixInfoRequestResult.MatrixDTO> getGraphicInfos() {
        return graphicInfos;
    }
}
