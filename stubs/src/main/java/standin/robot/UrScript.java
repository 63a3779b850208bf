// Stands in for the robot controller's URScript runtime: runs, line by line, the few forms the plug-in's programs use.
package standin.robot;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * One statement per line: assignments (to a variable, or to an element of a list or pose), calls,
 * if/elif/else, while, def (functions), return and halt; a line it cannot read or evaluate is skipped.
 * Values: Integer, Double, String, Boolean, double[] (a pose), List (a list), XmlRpcClient (an
 * rpc_factory proxy); null means unknown. Moves change the robot state,
 * calls on a proxy are made with an XML-RPC client, and sockets connect back as the robot's would.
 */
class UrScript {

    private static final Logger LOGGER = Logger.getLogger(UrScript.class.getName());
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*((?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][+-]?\\d+)?|\"[^\"]*\"|'[^']*'|[A-Za-z_]\\w*|[=!<>]=|[-+*/%<>()\\[\\],.=])\\s*");
    /** name = expression, or name[index] = expression; groups: scope keyword, name, index (null if none), expression. */
    private static final Pattern ASSIGNMENT = Pattern.compile("(global |local )?([A-Za-z_]\\w*)(?:\\s*\\[([^\\[\\]=]+)\\])?\\s*=(?!=)(.+)");
    private static final Pattern HEADER = Pattern.compile("def\\s+(\\w+)\\(\\)\\s*:");
    private static final Pattern BLOCK = Pattern.compile("(def|sec|thread|if|while)\\b.*:");
    private static final String[] COMPARISONS = {"==", "!=", "<=", ">=", "<", ">"};
    /**
     * A while loop stops after this many passes even while its condition still holds, unlike
     * URScript, where the loop goes on until the condition is false.
     */
    private static final int MAX_LOOPS = 10000;

    private final RobotState _state;
    private final Map<String, Object> _globals = new HashMap<>();
    /** The variables of the function being run (the globals outside functions). */
    private Map<String, Object> _locals = _globals;
    private final Map<String, Integer> _functions = new HashMap<>();
    /** The socket that socket_open opened back to the sender (the plug-in uses the default socket only). */
    private Socket _socket;
    private List<String> _lines = new ArrayList<>();
    private List<String> _tokens;
    private int _position;

    private static class Halt extends RuntimeException {
    }

    private static class Return extends RuntimeException {
        private final transient Object _value;

        Return(Object value) {
            _value = value;
        }
    }

    UrScript(RobotState state) {
        _state = state;
    }

    /** Plays a program as the script port receives it: a def block, or bare lines. */
    static void submit(RobotState state, List<String> text) {
        List<String> lines = clean(text);
        if (!lines.isEmpty()) {
            Matcher header = HEADER.matcher(lines.get(0));
            boolean wrapped = header.matches() && lines.get(lines.size() - 1).equals("end");
            List<String> body = wrapped ? lines.subList(1, lines.size() - 1) : lines;
            state.runProgram(wrapped ? header.group(1) : "<unnamed>", () -> new UrScript(state).run(body));
        }
    }

    void run(List<String> body) throws InterruptedException {
        _lines = body;
        for (int i = 0; i < _lines.size(); i++) {
            if (_lines.get(i).startsWith("def ")) {
                String head = _lines.get(i);
                _functions.put(head.substring(4, head.indexOf('(')).trim(), i);
            }
        }
        try {
            block(0, _lines.size());
        } catch (Halt | Return end) {
            LOGGER.fine("Program ended");
        } finally {
            close(_socket);
        }
    }

    /** The value of one expression, null if it cannot be read or evaluated. */
    Object evaluate(String text) throws InterruptedException {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(text);
        int end = 0;
        while (matcher.find() && matcher.start() == end) {
            tokens.add(matcher.group(1));
            end = matcher.end();
        }
        if (end != text.length()) {
            return null;
        }
        List<String> outer = _tokens;
        int outerPosition = _position;
        _tokens = tokens;
        _position = 0;
        try {
            Object value = expression();
            return _position == tokens.size() ? value : null;
        } catch (RuntimeException exception) {
            if (exception instanceof Halt || exception instanceof Return) {
                throw exception;
            }
            // An expression that cannot be read or evaluated gives null and its line is skipped,
            // so the program goes on, whereas the controller rejects a program it cannot compile
            // and stops one that hits a runtime error.
            LOGGER.log(Level.FINE, "Skipped: " + text, exception);
            return null;
        } finally {
            _tokens = outer;
            _position = outerPosition;
        }
    }

    /** URScript's text for a value, as socket_send_line and the dashboard write it. */
    static String format(Object value) {
        if (value instanceof double[]) {
            return "p" + format(toList((double[]) value));
        }
        if (value instanceof List) {
            StringBuilder text = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                text.append(text.length() > 1 ? ", " : "").append(format(item));
            }
            return text.append(']').toString();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "True" : "False";
        }
        return String.valueOf(value);
    }

    // Statements

    private void block(int from, int to) throws InterruptedException {
        for (int i = from; i < to; i++) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            String line = _lines.get(i);
            if (BLOCK.matcher(line).matches()) {
                int end = endOf(_lines, i);
                if (line.startsWith("if ")) {
                    branch(i, end);
                } else if (line.startsWith("while ")) {
                    for (int n = 0; n < MAX_LOOPS && truth(evaluate(condition(line))); n++) {
                        block(i + 1, end);
                    }
                }
                // Here def, sec and thread blocks are stepped over. A def body runs only through a
                // call. A thread is never started, because a run statement cannot be read and is
                // skipped, unlike URScript, where run starts the thread.
                i = end;
            } else if (line.equals("halt")) {
                throw new Halt();
            } else if (line.equals("return") || line.startsWith("return ")) {
                throw new Return(line.length() > 6 ? evaluate(line.substring(7)) : null);
            } else {
                Matcher assignment = ASSIGNMENT.matcher(line);
                if (assignment.matches()) {
                    assign(assignment);
                } else {
                    evaluate(line);
                }
            }
        }
    }

    /**
     * A variable takes the value in the function's scope unless declared global; an element is set on a
     * copy of the list or pose (URScript's values are not shared), kept in the scope that holds it.
     */
    private void assign(Matcher assignment) throws InterruptedException {
        String name = assignment.group(2);
        boolean element = assignment.group(3) != null;
        Map<String, Object> scope = "global ".equals(assignment.group(1))
                || element && assignment.group(1) == null && !_locals.containsKey(name) ? _globals : _locals;
        Object value = evaluate(assignment.group(4));
        if (!element) {
            scope.put(name, value);
            return;
        }
        Object container = scope.get(name), index = evaluate(assignment.group(3));
        int i = index instanceof Integer ? (Integer) index : -1;
        if (container instanceof double[] && value instanceof Number && i >= 0 && i < 6) {
            double[] pose = ((double[]) container).clone();
            pose[i] = number(value);
            scope.put(name, pose);
        } else if (container instanceof List && i >= 0 && i < ((List<?>) container).size()) {
            List<Object> list = new ArrayList<>((List<?>) container);
            list.set(i, value);
            scope.put(name, list);
        } else if (container instanceof Object[] && i >= 0 && i < ((Object[]) container).length) {
            Object[] array = ((Object[]) container).clone();
            array[i] = value;
            scope.put(name, array);
        } else {
            LOGGER.warning("Cannot assign: " + assignment.group());
        }
    }

    /** Runs the first clause of the if/elif/else chain starting at line start whose condition holds. */
    private void branch(int start, int end) throws InterruptedException {
        int clause = start;
        for (int i = start + 1, depth = 0; i <= end; i++) {
            String line = _lines.get(i);
            if (i < end && BLOCK.matcher(line).matches()) {
                depth++;
            } else if (i < end && line.equals("end")) {
                depth--;
            } else if (depth == 0 && (i == end || line.startsWith("elif ") || line.equals("else:"))) {
                String head = _lines.get(clause);
                if (head.equals("else:") || truth(evaluate(condition(head)))) {
                    block(clause + 1, i);
                    return;
                }
                clause = i;
            }
        }
    }

    private static String condition(String line) {
        return line.substring(line.indexOf(' ') + 1, line.length() - 1);
    }

    /** Index of the "end" closing the block opened at line start (the last line if none closes it). */
    private static int endOf(List<String> lines, int start) {
        int depth = 0;
        for (int i = start; i < lines.size(); i++) {
            if (BLOCK.matcher(lines.get(i)).matches()) {
                depth++;
            } else if (lines.get(i).equals("end") && --depth <= 0) {
                return i;
            }
        }
        return lines.size();
    }

    /** Trimmed lines without comments and blank lines. */
    private static List<String> clean(List<String> text) {
        List<String> lines = new ArrayList<>();
        for (String line : text) {
            String code = line.replaceAll("#(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$).*", "").trim();
            if (!code.isEmpty()) {
                lines.add(code);
            }
        }
        return lines;
    }

    // Expressions (recursive descent, evaluated while read)

    private Object expression() throws InterruptedException {
        Object value = conjunction();
        while (accept("or")) {
            Object other = conjunction();
            value = value == null || other == null ? null : truth(value) || truth(other);
        }
        return value;
    }

    private Object conjunction() throws InterruptedException {
        Object value = negation();
        while (accept("and")) {
            Object other = negation();
            value = value == null || other == null ? null : truth(value) && truth(other);
        }
        return value;
    }

    private Object negation() throws InterruptedException {
        if (accept("not")) {
            Object value = negation();
            return value == null ? null : !truth(value);
        }
        Object value = sum();
        for (String operator : COMPARISONS) {
            if (accept(operator)) {
                return compare(operator, value, sum());
            }
        }
        return value;
    }

    private Object sum() throws InterruptedException {
        Object value = product();
        while (peek("+") || peek("-")) {
            value = arithmetic(next(), value, product());
        }
        return value;
    }

    private Object product() throws InterruptedException {
        Object value = unary();
        while (peek("*") || peek("/") || peek("%")) {
            value = arithmetic(next(), value, unary());
        }
        return value;
    }

    private Object unary() throws InterruptedException {
        if (accept("-")) {
            return arithmetic("-", 0, unary());
        }
        Object value = primary();
        while (accept("[")) {
            Object index = expression();
            expect("]");
            value = index instanceof Integer && value instanceof double[] ? (Object) ((double[]) value)[(Integer) index]
                    : index instanceof Integer && value instanceof List ? ((List<?>) value).get((Integer) index)
                    : index instanceof Integer && value instanceof Object[] ? ((Object[]) value)[(Integer) index] : null;
        }
        return value;
    }

    private Object primary() throws InterruptedException {
        String token = next();
        char first = token.charAt(0);
        if (token.equals("(")) {
            Object value = expression();
            expect(")");
            return value;
        }
        if (token.equals("[")) {
            return arguments("]");
        }
        if (first == '"' || first == '\'') {
            return token.substring(1, token.length() - 1);
        }
        if (Character.isDigit(first) || first == '.') {
            return token.matches("\\d+") ? (Object) Integer.valueOf(token) : Double.valueOf(token);
        }
        if (token.equals("True") || token.equals("False")) {
            return token.equals("True");
        }
        if (token.equals("p") && peek("[") && variable("p") == null) {
            next();
            return toPose(arguments("]"));
        }
        if (accept(".")) {
            String method = next();
            expect("(");
            return remoteCall(variable(token), method, arguments(")"));
        }
        if (accept("(")) {
            return call(token, arguments(")"));
        }
        if (!Character.isJavaIdentifierStart(first)) {
            throw new IllegalArgumentException("Unexpected " + token);
        }
        return variable(token);
    }

    private Object variable(String name) {
        return _locals.containsKey(name) ? _locals.get(name) : _globals.get(name);
    }

    /** Positional arguments up to close; named ones (a=1.2) are read and left out. */
    private List<Object> arguments(String close) throws InterruptedException {
        List<Object> values = new ArrayList<>();
        while (!accept(close)) {
            // Named arguments are read and dropped, so settings such as a, v, t or r given by name
            // have no effect here, unlike on the controller.
            if (_position + 1 < _tokens.size() && _tokens.get(_position + 1).equals("=")) {
                _position += 2;
                expression();
            } else {
                values.add(expression());
            }
            if (!peek(close)) {
                expect(",");
            }
        }
        return values;
    }

    private boolean peek(String token) {
        return _position < _tokens.size() && _tokens.get(_position).equals(token);
    }

    private boolean accept(String token) {
        if (peek(token)) {
            _position++;
            return true;
        }
        return false;
    }

    private String next() {
        if (_position >= _tokens.size()) {
            throw new IllegalArgumentException("Unexpected end");
        }
        return _tokens.get(_position++);
    }

    private void expect(String token) {
        if (!accept(token)) {
            throw new IllegalArgumentException("Expected " + token);
        }
    }

    // Functions

    private Object call(String name, List<Object> arguments) throws InterruptedException {
        if (arguments.contains(null)) {
            return null;
        }
        Object first = arguments.isEmpty() ? null : arguments.get(0);
        switch (name) {
            case "movej":
            case "movel":
                double[] joints = first instanceof double[] ? _state.inverseKinematics((double[]) first, _state.getJoints()) : joints(first);
                if (joints == null) {
                    LOGGER.warning(name + ": pose out of reach " + format(first));
                    throw new Halt();
                }
                // Both moves interpolate the joints straight to the target at a fixed joint speed
                // scaled by the speed slider. So movel does not keep the tool on a straight line
                // as URScript's movel does, and acceleration and speed arguments are ignored.
                _state.move(joints);
                return null;
            case "get_actual_tcp_pose":
                return _state.getTcpPose();
            case "get_actual_joint_positions":
                return toList(_state.getJoints());
            case "get_actual_tool_flange_pose":
                return _state.getFlangePose();
            case "get_tcp_offset":
                return _state.getTcpOffset();
            case "set_tcp":
                _state.setTcpOffset((double[]) first);
                return null;
            case "get_inverse_kin":
                double[] solution = _state.inverseKinematics((double[]) first, arguments.size() > 1 ? joints(arguments.get(1)) : _state.getJoints());
                // With no solution this gives null and the calling line goes on, while on the
                // controller get_inverse_kin raises a runtime error.
                return solution == null ? null : toList(solution);
            case "is_within_safety_limits":
                // Only reachability is checked here, not the limits of the controller's safety
                // configuration that the real function tests.
                return !(first instanceof double[]) || _state.inverseKinematics((double[]) first, _state.getJoints()) != null;
            case "pose_trans":
                return Kinematics.poseTrans((double[]) first, (double[]) arguments.get(1));
            case "pose_inv":
                return Kinematics.poseInv((double[]) first);
            case "pose_add":
            case "pose_sub":
                // Positions add or subtract; rotations compose: R1 R2 for pose_add, R2^-1 R1 for pose_sub.
                double[] a = (double[]) first, b = (double[]) arguments.get(1);
                double[] ra = {0, 0, 0, a[3], a[4], a[5]}, rb = {0, 0, 0, b[3], b[4], b[5]};
                double sign = name.equals("pose_add") ? 1 : -1;
                double[] r = name.equals("pose_add") ? Kinematics.poseTrans(ra, rb) : Kinematics.poseTrans(Kinematics.poseInv(rb), ra);
                return new double[]{a[0] + sign * b[0], a[1] + sign * b[1], a[2] + sign * b[2], r[3], r[4], r[5]};
            case "norm":
                if (first instanceof Number) {
                    return Math.abs(number(first));
                }
                double sum = 0;
                for (Object item : first instanceof double[] ? toList((double[]) first) : (List<?>) first) {
                    sum += number(item) * number(item);
                }
                return Math.sqrt(sum);
            case "rpc_factory":
                return proxy((String) arguments.get(1));
            case "socket_open":
                return openSocket((String) first, ((Number) arguments.get(1)).intValue());
            case "socket_send_line":
                return send(format(first) + "\n");
            case "socket_close":
                close(_socket);
                _socket = null;
                return null;
            case "sleep":
                Thread.sleep((long) (number(first) * 1000));
                return null;
            case "textmsg":
                LOGGER.info("textmsg: " + format(first) + (arguments.size() > 1 ? format(arguments.get(1)) : ""));
                return null;
            case "floor":
                return (int) Math.floor(number(first));
            case "atan2":
                return Math.atan2(number(first), number(arguments.get(1)));
            case "rpy2rotvec":
                List<?> rpy = (List<?>) first;
                double[] rotation = Kinematics.poseTrans(Kinematics.poseTrans(new double[]{0, 0, 0, 0, 0, number(rpy.get(2))},
                        new double[]{0, 0, 0, 0, number(rpy.get(1)), 0}), new double[]{0, 0, 0, number(rpy.get(0)), 0, 0});
                return toList(new double[]{rotation[3], rotation[4], rotation[5]});
            default:
                // A name handled neither above nor by a def in the program gives null, whereas the
                // controller would refuse a program that calls an unknown function.
                return callFunction(name, arguments);
        }
    }

    private Object callFunction(String name, List<Object> arguments) throws InterruptedException {
        Integer start = _functions.get(name);
        if (start == null) {
            return null;
        }
        String head = _lines.get(start);
        String[] parameters = head.substring(head.indexOf('(') + 1, head.lastIndexOf(')')).split(",");
        Map<String, Object> caller = _locals;
        _locals = new HashMap<>();
        for (int i = 0; i < parameters.length && i < arguments.size(); i++) {
            _locals.put(parameters[i].split("=")[0].trim(), arguments.get(i));
        }
        try {
            block(start + 1, endOf(_lines, start));
        } catch (Return result) {
            return result._value;
        } finally {
            _locals = caller;
        }
        return null;
    }

    private static XmlRpcClient proxy(String url) {
        try {
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(url));
            config.setEnabledForExtensions(true);
            config.setConnectionTimeout(5000);
            XmlRpcClient client = new XmlRpcClient();
            client.setConfig(config);
            return client;
        } catch (IOException exception) {
            LOGGER.log(Level.WARNING, "rpc_factory: bad address " + url, exception);
            return null;
        }
    }

    private static Object remoteCall(Object proxy, String method, List<Object> arguments) {
        if (!(proxy instanceof XmlRpcClient) || arguments.contains(null)) {
            return null;
        }
        try {
            return ((XmlRpcClient) proxy).execute(method, arguments);
        } catch (XmlRpcException exception) {
            LOGGER.log(Level.WARNING, "XML-RPC call " + method + " failed", exception);
            return null;
        }
    }

    private Boolean openSocket(String host, int port) {
        close(_socket);
        try {
            _socket = new Socket();
            _socket.connect(new InetSocketAddress(host, port), 2000);
            return true;
        } catch (IOException exception) {
            LOGGER.log(Level.WARNING, "socket_open " + host + ":" + port + " failed", exception);
            return false;
        }
    }

    private Boolean send(String text) {
        try {
            OutputStream output = _socket.getOutputStream();
            output.write(text.getBytes(StandardCharsets.UTF_8));
            output.flush();
            return true;
        } catch (IOException | RuntimeException exception) {
            LOGGER.log(Level.WARNING, "socket_send_line failed", exception);
            return false;
        }
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException exception) {
            LOGGER.log(Level.FINE, "socket_close failed", exception);
        }
    }

    // Values

    private static boolean truth(Object value) {
        return value instanceof Boolean ? (Boolean) value : value instanceof Number ? ((Number) value).doubleValue() != 0 : value != null;
    }

    private static Object arithmetic(String operator, Object a, Object b) {
        if (!(a instanceof Number) || !(b instanceof Number)) {
            return null;
        }
        if (a instanceof Integer && b instanceof Integer && !operator.equals("/")) {
            int x = (Integer) a, y = (Integer) b;
            return operator.equals("+") ? x + y : operator.equals("-") ? x - y : operator.equals("*") ? x * y : x % y;
        }
        double x = number(a), y = number(b);
        return operator.equals("+") ? x + y : operator.equals("-") ? x - y : operator.equals("*") ? x * y : operator.equals("/") ? x / y : x % y;
    }

    private static Object compare(String operator, Object a, Object b) {
        if (a == null || b == null) {
            return null;
        }
        if (a instanceof Number && b instanceof Number) {
            int order = Double.compare(number(a), number(b));
            switch (operator) {
                case "<": return order < 0;
                case ">": return order > 0;
                case "<=": return order <= 0;
                case ">=": return order >= 0;
                default: return operator.equals("==") == (order == 0);
            }
        }
        return operator.equals("==") == a.equals(b);
    }

    private static double[] toPose(List<?> values) {
        double[] pose = new double[6];
        for (int i = 0; i < 6; i++) {
            pose[i] = number(values.get(i));
        }
        return pose;
    }

    private static double number(Object value) {
        return ((Number) value).doubleValue();
    }

    private static double[] joints(Object value) {
        return toPose((List<?>) value);
    }

    private static List<Object> toList(double[] values) {
        List<Object> list = new ArrayList<>();
        for (double value : values) {
            list.add(value);
        }
        return list;
    }
}
