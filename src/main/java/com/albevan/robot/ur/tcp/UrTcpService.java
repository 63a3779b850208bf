/*
 * Adapts the URCap TCP API to the core TcpService. It reads all TCPs through TCPModel, and it
 * adds, looks up by id and removes TCPs through TCPContributionModel. Each TCP is converted into
 * an AlbevanTcp made from its offset, in meters and radians, and its display name. All offset
 * matching goes through offsetIsSame, which formats both poses to at most five decimals before
 * comparing them. This lets offsets that differ only past the fifth decimal match.
 */
package com.albevan.robot.ur.tcp;

import com.google.inject.Inject;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.AlbevanPoseFactory;
import com.albevan.robot.core.tcp.AlbevanTcp;
import com.albevan.robot.core.tcp.TcpNotFoundException;
import com.albevan.robot.core.tcp.TcpService;
import com.albevan.robot.ur.pose.UrAlbevanPoseFactory;
import com.ur.urcap.api.domain.tcp.TCP;
import com.ur.urcap.api.domain.tcp.TCPContributionModel;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class UrTcpService implements TcpService {

    /**
     * Keeps up to five fraction digits with a dot separator, whatever the default locale; with the
     * default HALF_EVEN rounding, 0.1234567 formats as 0.12346.
     */
    private static final DecimalFormat TCP_OFFSET_DECIMAL_FORMAT = new DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(Locale.US));

    private final TCPModel _tcpModel;
    private final TCPContributionModel _tcpContributionModel;
    private final AlbevanPoseFactory _albevanPoseFactory;
    private final UrAlbevanPoseFactory _urAlbevanPoseFactory;

    @Inject
    public UrTcpService(TCPModel tcpModel, TCPContributionModel tcpContributionModel, AlbevanPoseFactory albevanPoseFactory, UrAlbevanPoseFactory urAlbevanPoseFactory) {
        _tcpModel = tcpModel;
        _tcpContributionModel = tcpContributionModel;
        _albevanPoseFactory = albevanPoseFactory;
        _urAlbevanPoseFactory = urAlbevanPoseFactory;
    }

    /**
     * Converts every TCP in the model in iteration order; an empty model gives an empty list.
     */
    public List<AlbevanTcp> getAllTcps() {

        final Collection<TCP> urTcps = _tcpModel.getTCPs();
        final List<AlbevanTcp> tcps = new ArrayList<AlbevanTcp>();

        for (final TCP urTcp : urTcps) {
            final AlbevanTcp tcp = convertUrTcpToAlbevanTcp(urTcp);

            tcps.add(tcp);
        }

        return tcps;
    }

    /**
     * Uses the TCP name as the contribution id, so this finds only TCPs contributed under an id
     * equal to their name, and returns true only if the offset also matches.
     */
    public boolean isProvidedTcpRegistered(AlbevanTcp tcp) {
        final TCP urTcp = _tcpContributionModel.getTCP(tcp.getName());

        if (urTcp == null) {
            return false;
        }

        return offsetIsSame(urTcp.getOffset(), tcp.getTcpOffsetPose());
    }

    /**
     * Matches on offset alone and ignores names, searching every TCP in the model, including ones
     * this contribution did not add.
     */
    public boolean isCustomTcpRegistered(AlbevanTcp tcp) {
        final Collection<TCP> urTcps = _tcpModel.getTCPs();

        for (final TCP urTCP : urTcps) {
            if (offsetIsSame(urTCP.getOffset(), tcp.getTcpOffsetPose())) {
                return true;
            }
        }

        return false;
    }

    public void addTcp(String id, AlbevanTcp tcp) {
        final AlbevanPose pose = tcp.getTcpOffsetPose();

        // The core pose is converted to a UR pose, and the TCP name becomes its display name.
        _tcpContributionModel.addTCP(id, tcp.getName(), _urAlbevanPoseFactory.toUrPose(pose));
    }

    public AlbevanTcp getTcp(String id) throws TcpNotFoundException {
        final TCP urTcp = _tcpContributionModel.getTCP(id);

        // A null result means no contributed TCP has this id.
        if (urTcp == null) {
            throw new TcpNotFoundException(String.format("No TCP with this id was found in Polyscope. Id : %s", id));
        }

        return convertUrTcpToAlbevanTcp(urTcp);
    }

    public AlbevanTcp getTcpAccordingToName(String tcpName) throws TcpNotFoundException{
        final Collection<TCP> urTcps = _tcpModel.getTCPs();

        for (final TCP urTcp : urTcps) {
            // The first TCP in iteration order whose display name is exactly equal,
            // case-sensitively, is returned.
            if (urTcp.getDisplayName().equals(tcpName)) {
                return convertUrTcpToAlbevanTcp(urTcp);
            }
        }

        throw new TcpNotFoundException(String.format("No TCP with this name was found in Polyscope. Id : %s", tcpName));
    }

    public AlbevanTcp getTcpAccordingToOffset(AlbevanPose tcpOffsetPose) throws TcpNotFoundException {
        final Collection<TCP> urTcps = _tcpModel.getTCPs();

        for (final TCP urTcp : urTcps) {
            // The first TCP whose formatted offset matches is returned, even if several match.
            if (offsetIsSame(urTcp.getOffset(), tcpOffsetPose)) {
                return convertUrTcpToAlbevanTcp(urTcp);
            }
        }

        throw new TcpNotFoundException("No TCP with this offset was found in Polyscope.");
    }

    public void removeTcp(final String id) {
        _tcpContributionModel.removeTCP(id);
    }

    private AlbevanTcp convertUrTcpToAlbevanTcp(TCP urTcp) {
        // Reads the offset as an array in meters and radians, the units compared in offsetIsSame.
        final AlbevanPose tcpOffset = new AlbevanPose(urTcp.getOffset().toArray(Length.Unit.M, Angle.Unit.RAD));
        return new AlbevanTcp(tcpOffset, urTcp.getDisplayName());
    }

    /**
     * Both poses become arrays, the UR pose explicitly in meters and radians, and are rebuilt by
     * the pose factory with the five-decimal format before equals() compares them; for example,
     * 0.1000001 and 0.1 both format as 0.1.
     */
    protected boolean offsetIsSame(Pose urTcpPose, AlbevanPose tcpPose) {
        //Make sure the poses are converted to the same format before comparing.
        final AlbevanPose urTcpOffsetConverted = _albevanPoseFactory.fromArrayWithFormat(urTcpPose.toArray(Length.Unit.M, Angle.Unit.RAD), TCP_OFFSET_DECIMAL_FORMAT);
        final AlbevanPose tcpOffsetConverted = _albevanPoseFactory.fromArrayWithFormat(tcpPose.toArray(), TCP_OFFSET_DECIMAL_FORMAT);
        return urTcpOffsetConverted.equals(tcpOffsetConverted);
     }

    private void validateConvertedTcpOffset(AlbevanPose urTcpOffsetConverted){
        for(double value : urTcpOffsetConverted.toArray()) {
            String text = Double.toString(Math.abs(value));
            int integerPlaces = text.indexOf('.');
            int decimalPlaces = text.length() - integerPlaces - 1;
            if(decimalPlaces > 5){
                throw new IllegalArgumentException("The tcp offset should be converted at 5 digits to prevent " +
                        "\nTCPAlreadyAddedException.");
            }
        }
    }
}
