/*
 * Keeps one controller's events in two vectors, pastEvtVect for older entries and evtVect for
 * newer ones, and passes each event through a severity and time-window filter that reads its
 * settings from the frame. updateData turns the matching events into the frame's six-column table
 * rows and then asks the frame to redraw. putVectTo appends the same matches to a vector the
 * caller supplies. Both paths first drop the oldest past events beyond the room evtVect leaves
 * under a 1024 limit. The window test compares date fields in order from year down to second.
 * Scratch fields such as evt, dt, date and time are overwritten on every pass.
 */
package grem;

import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;

import grm.GrmApplet;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

public class EWEvtLog {
  boolean isEvtLogClosed = false;
  EWFrame ef;
  EWCtlr ec;
  Vector evtVectCurrent;
  Vector evtVectPrevious;
  /**
   * Newer events; they are listed after every past event.
   */
  Vector evtVect = new Vector();
  /**
   * Older events; trimming always removes from the front, so the oldest go first.
   */
  Vector pastEvtVect = new Vector();
  /**
   * Scratch fields reused by each loop; they hold only the last event handled.
   */
  RaidEvent evt;
  DateTime dt;
  String date;
  String time;
  int index;
  /**
   * Read from ec.ctlrNo once here and later written into table column 3, so index must be a valid
   * position in that array.
   */
  int ctlrNo;

  // Construct the event log for one controller
  public EWEvtLog(EWFrame frame, EWCtlr ctr, int idx) {
    ef = frame;
    ec = ctr;
    index = idx;
    ctlrNo = ec.ctlrNo[index];
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  } // construct

  //Component initialization
  private void jbInit() throws Exception  {
  } //Component initialization

  /**
   * Rebuilds ef.data from scratch on every call, so the table never keeps rows from an earlier
   * filter.
   */
  public void updateData() {
    int evtCount = 0;
    int catg;
    Vector filtedVect = new Vector();
    // Example: 1000 past events and 100 new ones give removeLength 76, and removing the first 76
    // leaves 924 + 100 = 1024.
    int removeLength = pastEvtVect.size() - (1024-evtVect.size());
    if (removeLength > 0) {
      for (int i = 0; i < removeLength; i++)
        pastEvtVect.removeElementAt(0);
    }
    // Past events are scanned before new ones, so filtered rows run from older to newer.
    for (Enumeration e = pastEvtVect.elements() ; e.hasMoreElements() ;) {
      evtCount++;
      evt = (RaidEvent) e.nextElement();
      dt = evt.getDateTime();
      int y = dt.getYear();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      if (evtFilter(y, mon, d, hh, mm, ss, catg))
        filtedVect.addElement(evt);
    }
    for (Enumeration e = evtVect.elements() ; e.hasMoreElements() ;) {
      evtCount++;
      evt = (RaidEvent) e.nextElement();
      dt = evt.getDateTime();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int y = dt.getYear();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      if (evtFilter(y, mon, d, hh, mm, ss, catg))
        filtedVect.addElement(evt);
    }
    // The array is sized to exactly the filtered count, and evtCount, reset below, becomes the row
    // index.
    ef.data = null;
    ef.data = new Object[filtedVect.size()][6];
    evtCount = 0;
    for (Enumeration e = filtedVect.elements() ; e.hasMoreElements() ;) {
      evt = (RaidEvent) e.nextElement();
      dt = evt.getDateTime();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int y = dt.getYear();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      String month;
      // Pads each field to two digits, so month 7 becomes "07" and 12 stays "12"; the year is not
      // padded.
      if (mon < 10) month = "0".concat(String.valueOf(mon)); else month = "".concat(String.valueOf(mon));
      String day;
      if (d < 10) day = "0".concat(String.valueOf(d)); else day = "".concat(String.valueOf(d));
      String h;
      if (hh < 10) h = "0".concat(String.valueOf(hh)); else h = "".concat(String.valueOf(hh));
      String m;
      if (mm < 10) m = "0".concat(String.valueOf(mm)); else m = "".concat(String.valueOf(mm));
      String s;
      if (ss < 10) s = "0".concat(String.valueOf(ss)); else s = "".concat(String.valueOf(ss));
      // Gives a value such as "2003/07/04" followed by four spaces; the time below is built the
      // same way with colons.
      date = new StringBuffer(String.valueOf(y)).append("/").append(month).append("/").append(day).append("    ").toString();
      time = new StringBuffer(String.valueOf(h)).append(":").append(m).append(":").append(s).append("    ").toString();
      // Only severities 1, 2 and 3 get an icon; any other severity leaves column 0 null.
      switch(catg) {
        case 1:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtInfoNewNb.gif"));
          break;
        case 2:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtWarnNew1Nb.gif"));
          break;
        case 3:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtStopNewNb.gif"));
          break;
      }
      // Columns are icon, date, time, controller number, event text and severity.
      ef.data[evtCount][1] = date;
      ef.data[evtCount][2] = time;
      ef.data[evtCount][3] = new Integer(ctlrNo).toString();
      ef.data[evtCount][4] = evt.toString();
      // Severity is also stored as a number so the frame can use it without parsing the icon.
      ef.data[evtCount][5] = new Integer(catg);
      evtCount++;
    } // scanning the vector
    // Called only after ef.data has been fully replaced.
    ef.displayTable();
  } // updateData()

  /**
   * True when the timestamp is at or after the start. The first field that differs decides, and an
   * exact match passes. Example: with start 2003/05/10 12:00:00, an event at 2003/05/09 23:59:59
   * fails on day 9 < 10.
   */
  private boolean frontTruncate(int yy, int mm, int dd, int h, int m, int s) {
    if (yy < ef.startMonYear) return false;
    else if (yy > ef.startMonYear) return true;
    else if (mm < ef.startMonMon) return false;
    else if (mm > ef.startMonMon) return true;
    else if (dd < ef.startMonDay) return false;
    else if (dd > ef.startMonDay) return true;
    else if (h < ef.startMonHour) return false;
    else if (h > ef.startMonHour) return true;
    else if (m < ef.startMonMin) return false;
    else if (m > ef.startMonMin) return true;
    else if (s < ef.startMonSec) return false;
    else return true;
  } // frontTruncate()

  /**
   * Mirror of frontTruncate: true when the timestamp is at or before the stop, and an exact match
   * passes.
   */
  private boolean backTruncate(int yy, int mm, int dd, int h, int m, int s) {
    if (yy > ef.stopMonYear) return false;
    else if (yy < ef.stopMonYear) return true;
    else if (mm > ef.stopMonMon) return false;
    else if (mm < ef.stopMonMon) return true;
    else if (dd > ef.stopMonDay) return false;
    else if (dd < ef.stopMonDay) return true;
    else if (h > ef.stopMonHour) return false;
    else if (h < ef.stopMonHour) return true;
    else if (m > ef.stopMonMin) return false;
    else if (m < ef.stopMonMin) return true;
    else if (s > ef.stopMonSec) return false;
    else return true;
  } // backTruncate()

  /**
   * True when start <= timestamp <= stop, inclusive at both ends. It descends one field at a time
   * while the event field equals both bounds. Example: with start 2003/05/10 and stop 2003/05/12,
   * an event on 2003/05/11 matches year and month on both bounds, lies strictly between the days,
   * and returns true from the day level.
   */
  private boolean coreTruncate(int yy, int mm, int dd, int h, int m, int s) {
    if (yy < ef.startMonYear || yy > ef.stopMonYear) return false;
    else if (yy == ef.startMonYear && yy < ef.stopMonYear) {
      // The event's year equals the start year only, so the stop lies in a later year and only the
      // start bound matters.
      if (mm < ef.startMonMon) return false;
      else if (mm > ef.startMonMon) return true;
      else if (dd < ef.startMonDay) return false;
      else if (dd > ef.startMonDay) return true;
      else if (h < ef.startMonHour) return false;
      else if (h > ef.startMonHour) return true;
      else if (m < ef.startMonMin) return false;
      else if (m > ef.startMonMin) return true;
      else if (s < ef.startMonSec) return false;
      else return true;
    }
    else if (yy == ef.stopMonYear && yy > ef.startMonYear) {
      // The event's year equals the stop year only, so only the stop bound matters.
      if (mm > ef.stopMonMon) return false;
      else if (mm < ef.stopMonMon) return true;
      else if (dd > ef.stopMonDay) return false;
      else if (dd < ef.stopMonDay) return true;
      else if (h > ef.stopMonHour) return false;
      else if (h < ef.stopMonHour) return true;
      else if (m > ef.stopMonMin) return false;
      else if (m < ef.stopMonMin) return true;
      else if (s > ef.stopMonSec) return false;
      else return true;
    }
    else if (yy == ef.startMonYear && yy == ef.stopMonYear) {
      // Start and stop share a year, so the month must fall within both bounds before the day is
      // checked.
      if (mm < ef.startMonMon || mm > ef.stopMonMon) return false;
      else if (mm == ef.startMonMon && mm < ef.stopMonMon) {
        // The month equals the start month only, so the rest of the fields are compared against
        // the start bound.
        if (dd < ef.startMonDay) return false;
        else if (dd > ef.startMonDay) return true;
        else if (h < ef.startMonHour) return false;
        else if (h > ef.startMonHour) return true;
        else if (m < ef.startMonMin) return false;
        else if (m > ef.startMonMin) return true;
        else if (s < ef.startMonSec) return false;
        else return true;
      }
      else if (mm == ef.stopMonMon && mm > ef.startMonMon) {
        // The month equals the stop month only, so the rest of the fields are compared against the
        // stop bound.
        if (dd > ef.stopMonDay) return false;
        else if (dd < ef.stopMonDay) return true;
        else if (h > ef.stopMonHour) return false;
        else if (h < ef.stopMonHour) return true;
        else if (m > ef.stopMonMin) return false;
        else if (m < ef.stopMonMin) return true;
        else if (s > ef.stopMonSec) return false;
        else return true;
      }
      else if (mm == ef.startMonMon && mm == ef.stopMonMon) {
        // Start and stop share a month, so the same narrowing repeats at the day level.
        if (dd < ef.startMonDay || dd > ef.stopMonDay) return false;
        else if (dd == ef.startMonDay && dd < ef.stopMonDay) {
          if (h < ef.startMonHour) return false;
          else if (h > ef.startMonHour) return true;
          else if (m < ef.startMonMin) return false;
          else if (m > ef.startMonMin) return true;
          else if (s < ef.startMonSec) return false;
          else return true;
        }
        else if (dd == ef.stopMonDay && dd > ef.startMonDay) {
          if (h > ef.stopMonHour) return false;
          else if (h < ef.stopMonHour) return true;
          else if (m > ef.stopMonMin) return false;
          else if (m < ef.stopMonMin) return true;
          else if (s > ef.stopMonSec) return false;
          else return true;
        }
        else if (dd == ef.startMonDay && dd == ef.stopMonDay) {
          // Start and stop share a day, so the hour must fall within both bounds.
          if (h < ef.startMonHour || h > ef.stopMonHour) return false;
          else if (h == ef.startMonHour && h < ef.stopMonHour) {
            if (m < ef.startMonMin) return false;
            else if (m > ef.startMonMin) return true;
            else if (s < ef.startMonSec) return false;
            else return true;
          }
          else if (h == ef.stopMonHour && h > ef.startMonHour) {
            if (m > ef.stopMonMin) return false;
            else if (m < ef.stopMonMin) return true;
            else if (s > ef.stopMonSec) return false;
            else return true;
          }
          else if (h == ef.startMonHour && h == ef.stopMonHour) {
            // Start and stop share an hour, so the minute must fall within both bounds.
            if (m < ef.startMonMin || m > ef.stopMonMin) return false;
            else if (m == ef.startMonMin && m < ef.stopMonMin) {
              if (s < ef.startMonSec) return false;
              else return true;
            }
            else if (m == ef.stopMonMin && m > ef.startMonMin) {
              if (s > ef.stopMonSec) return false;
              else return true;
            }
            else if (m == ef.startMonMin && m == ef.stopMonMin) {
              // Start and stop are in the same minute, so only the seconds bound the event,
              // inclusive at both ends.
              if (s < ef.startMonSec || s > ef.stopMonSec) return false;
              else return true;
            }
            else return true;
          }
          else return true;
        } // day
        else return true;
      } // month
      else return true;
    } // year
    else return true;
  } // coreTruncate()

  /**
   * Severity is checked first, and an evtCategory of 0 lets every severity through. monInterval
   * then picks the window: 0 none, 1 from start, 2 up to stop, 3 between both.
   */
  private boolean evtFilter(int yy, int mm, int dd, int h, int m, int s, int catg) {
    if (ef.evtCategory != 0 && ef.evtCategory != catg) return false;
    switch (ef.monInterval) {
      case 0:
        return true;
      case 1:
        return frontTruncate(yy, mm, dd, h, m, s);
      case 2:
        return backTruncate(yy, mm, dd, h, m, s);
      case 3:
        return coreTruncate(yy, mm, dd, h, m, s);
    }
    // Any monInterval outside 0 to 3 rejects every event.
    return false;
  } // evtFilter()

  /**
   * Applies the same trimming and filter as updateData but appends the matches to vect and leaves
   * the frame's table untouched. Entries already in vect are kept.
   */
  void putVectTo(Vector vect) {
    int evtCount = 0;
    int catg;
    // The trimming changes pastEvtVect itself, so calling this also discards old events for later
    // updateData calls.
    int removeLength = pastEvtVect.size() - (1024-evtVect.size());
    if (removeLength > 0) {
      for (int i = 0; i < removeLength; i++)
        pastEvtVect.removeElementAt(0);
    }
    for (Enumeration e = pastEvtVect.elements() ; e.hasMoreElements() ;) {
      evt = (RaidEvent) e.nextElement();
      dt = evt.getDateTime();
      int y = dt.getYear();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      if (evtFilter(y, mon, d, hh, mm, ss, catg))
        vect.add(evt);
    }
    for (Enumeration e = evtVect.elements() ; e.hasMoreElements() ;) {
      evt = (RaidEvent) e.nextElement();
      dt = evt.getDateTime();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int y = dt.getYear();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      if (evtFilter(y, mon, d, hh, mm, ss, catg))
        vect.add(evt);
    }
  }

  /**
   * Looks up a class by name and rethrows a ClassNotFoundException as NoClassDefFoundError, so
   * callers need no checked-exception handling.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

} // class EWEvtLog
