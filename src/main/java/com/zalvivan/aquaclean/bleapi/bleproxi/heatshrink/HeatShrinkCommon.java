/*
 * Holds shared constants for the heatshrink codec and a console logger that a static initializer
 * configures once.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi.heatshrink;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class HeatShrinkCommon
{
    public static final int HEATSHRINK_VERSION_MAJOR = 0;
    public static final int HEATSHRINK_VERSION_MINOR = 4;
    public static final int HEATSHRINK_VERSION_PATCH = 1;
    /**
     * Window and lookahead sizes are bit counts, so window bits 4..15 span 1 << 4 = 16 to 1 << 15
     * = 32768.
     */
    public static final int HEATSHRINK_MIN_WINDOW_BITS = 4;
    public static final int HEATSHRINK_MAX_WINDOW_BITS = 15;
    public static final int HEATSHRINK_MIN_LOOKAHEAD_BITS = 3;
    public static final byte HEATSHRINK_BACKREF_MARKER = 0;
    public static final byte HEATSHRINK_LITERAL_MARKER = 1;

    private static final boolean LOG_ENABLED = false;
    public static final void LOG(String format, Object... args)
    {
    }

    private static Logger _logger = Logger.getLogger("HeatShrink");
    static
    {
        // Stops records from also reaching the parent handlers, so each appears once, through the
        // console handler below.
        _logger.setUseParentHandlers(false);

        ConsoleHandler ch = new ConsoleHandler();
        ch.setFormatter(new LogFormatter());

        _logger.addHandler(ch);
    }

    public static final class LogFormatter extends Formatter
    {
        @Override
        public String format(LogRecord paramLogRecord)
        {
            // Outputs only the formatted message, adding no level, time or line separator.
            return "" + this.formatMessage(paramLogRecord);
        }
    }
}
