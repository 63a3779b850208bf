/*
 * Declares the hooks through which the scan-code 'If' node contribution gets its initial comment,
 * model name, server settings and id, all stored for script generation.
 */
package com.albevan.vision.barcodes.urcap.ifNode;

import com.ur.urcap.api.domain.ProgramAPI;

/**
 * Interface representing methods necessary to generate an 'If' node.
 *
 */
public interface ScanCodeIfProgramNodeInterface
{
    void addInitialComment( ProgramAPI programApi );

    void setCommunicationEnabled( boolean communicationEnabled );

    void setServerAddress( String serverAddress );

    void setServerPort( int serverPort );

    void setModelName( String modelName );

    void setContributionId( int contributionId );
}
