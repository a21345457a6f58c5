/*
 * Decides whether rented content may be played by checking time windows from two sources. The
 * static checkAccess path opens the mediaidtime table through MediaPlayCounter. It asks the rental
 * time service through syncServerTime when the device is online and falls back to
 * checkOfflineLimit otherwise. Both paths end in isWithinPeriod, which tests whether an end time
 * lies within a start time plus a PnD duration. The instance path, checkOnline, compares a current
 * time from the server or the device clock against the start and end bounds in the held AuthInfo
 * constraint.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public final class RentalTimeChecker {
    public DrmAgentVersion settings = null;
    /**
     * Source of the entries scanned by containsEntry; when null, containsEntry returns false.
     */
    public Storage cacheInfo = null;
    /**
     * Read by the instance checks; checkOnline tolerates null, but isYesFlagSet and containsValue
     * dereference it directly.
     */
    public AuthInfo authInfo = null;

    public RentalTimeChecker(DrmAgentVersion settings, Storage cacheInfo, AuthInfo authInfo) {
        this.settings = settings;
        this.cacheInfo = cacheInfo;
        this.authInfo = authInfo;
    }

    /**
     * Tests whether now lies inside the constraint's start (name) and end (data) bounds, both
     * inclusive, by comparing the value strings with compareTo. A constraint without a name/data
     * pair counts as unlimited. A missing rights or constraint leaves both bounds null and gives
     * false, and a bound that fails to parse as DateValue also gives false.
     */
    private boolean isWithinRange(int index, DateValue now) {
        NameText startText = null;
        DataText endText = null;

        if(authInfo.rights != null && authInfo.rights.constraint != null) {
            if(authInfo.rights.constraint.nameDataPair == null) {
                return true;
            }

            startText = authInfo.rights.constraint.nameDataPair.name;
            endText = authInfo.rights.constraint.nameDataPair.data;
        }

        boolean result = false;
        if(startText != null) {
            result = false;
            try {
                DateValue start = new DateValue(startText.value);
                result = now.value.compareTo(start.value) >= 0;
            } catch(DateParseException e) {
            }
        }

        // The end is checked only if the start passed or is absent: now after the start but past
        // the end gives false, and with only an end the result is just now <= end.
        if(endText != null && (startText == null || result)) {
            result = false;
            try {
                DateValue end = new DateValue(endText.value);
                result = now.value.compareTo(end.value) <= 0;
            } catch(DateParseException e) {}
        }

        return result;
    }

    /**
     * Synchronized on the class, so concurrent calls take turns on the shared database. An id with
     * no mediaidtime row must be provisioned online, or CryptoException is thrown. A known id is
     * re-synced when online. If it is offline, or the sync throws AccessDeniedException2 or
     * CryptoException, the offline check decides, and only when offlineEnabled is set; otherwise
     * false is returned.
     */
    public synchronized static boolean checkAccess(String drmContentId, String drmAgentId,
                                                   String duration, boolean offlineEnabled,
                                                   int offlineLimit, Context context)
            throws CryptoException, AccessDeniedException2, LimitExceededException, DrmException {
        boolean result = false;
        boolean needCheckLocal = false;
        boolean isAlreadyRegistered = false;
        MediaPlayCounter counter = new MediaPlayCounter(context);

        // The helper and writable database must be set before the helpers run, because they skip
        // all database work when either is null.
        counter.dbHelper = new TimeLimitDbHelper(counter.context);
        counter.db = counter.dbHelper.getWritableDatabase();

        boolean isOnline = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isBackgrondDataSettingOn = connectivityManager.getBackgroundDataSetting();
            // Online means an active network exists, background data is enabled and that network
            // reports connected.
            if(activeNetwork != null && isBackgrondDataSettingOn) {
                isOnline = activeNetwork.isConnected();
            }
        }

        try {
            if(!counter.hasMediaRecord(drmContentId)) {
                isAlreadyRegistered = false;
            } else {
                isAlreadyRegistered = true;
            }

            if(!isAlreadyRegistered) {
                if (!isOnline) {
                    throw new CryptoException("internet didn't connected");
                } else {
                    result = syncServerTime(counter, drmContentId, drmAgentId, duration);
                }
            } else {
                if(isOnline) {
                    // Only these two exceptions lead to the local fallback; a DrmException from a
                    // failed table write still reaches the caller.
                    try {
                        result = syncServerTime(counter, drmContentId, drmAgentId, duration);
                    } catch (AccessDeniedException2 e) {
                        needCheckLocal = true;
                    } catch (CryptoException e) {
                        needCheckLocal = true;
                    }
                } else {
                    needCheckLocal = true;
                }

                if(offlineEnabled && needCheckLocal) {
                    result = checkOfflineLimit(counter, drmContentId, offlineLimit, duration);
                }
            }

        } catch (DrmException e) {
            throw e;
        } catch (CryptoException e) {
            throw e;
        } catch (AccessDeniedException2 e) {
            throw e;
        } catch (LimitExceededException e) {
            throw e;
        } finally {
            // Runs on every path, including thrown exceptions, so the helper opened above is
            // always closed.
            counter.dbHelper.close();
        }

        return result;
    }

    /**
     * Returns true when end is no later than start plus the duration's day count. An end earlier
     * than start fails at once, while identical strings go on to the duration test. A malformed
     * duration, or a start that does not parse with the UTC pattern, is logged and gives false.
     */
    private static boolean isWithinPeriod(String duration, ServerTime time) {
        DateValue start = time.getStartTime();
        DateValue end = time.getEndTime();

        String startMax = start.value;
        if(end.value.compareTo(startMax) != 0 && !end.isNotBefore(start)) {
            return false;
        } else {
            try {
                // duration has the form PnD (n days)
                if(!duration.matches("[P][0-9]+[D]")) {
                    throw new DateParseException("time format is illegal, time = "
                            + duration, "UTCTime@addTime");
                }

                // For P3D this yields 3, and 3 × 86400000 = 259200000 ms is added to start below.
                // A digit run too long for an int makes parseInt throw NumberFormatException,
                // which is not caught here.
                int days = Integer.parseInt(duration.replaceAll("[PD]", ""));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss");

                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    Date startDateObject = sdf.parse(start.value);
                    long startMillis = startDateObject.getTime();
                    long endMillis = startMillis + 86400000L * (long)days;

                    Date endDateObject = new Date(endMillis);

                    // The DateValue from getStartTime is changed in place to hold the deadline, so
                    // isNotAfter below compares end against start plus the duration.
                    start.value = sdf.format(endDateObject);
                } catch (ParseException e) {
                    e.printStackTrace();
                    throw new DateParseException("");
                }

                return end.isNotAfter(start);
            } catch (DateParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Throws LimitExceededException once the counter's total offline count has reached
     * offlineLimit, so a limit of 0 always throws. Otherwise it pairs this id's stored firsttime
     * with the device clock and returns isWithinPeriod for that pair. It only reads the table and
     * writes nothing.
     */
    private static boolean checkOfflineLimit(MediaPlayCounter counter, String drmContentID,
                                             int offlineLimit, String duration)
            throws LimitExceededException {
        String temp = "";
        boolean result = false;

        int currentOfflineCount = counter.getTotalOfflineCount();
        if(currentOfflineCount >= offlineLimit) {
            throw new LimitExceededException("check limitation, count = " + currentOfflineCount
                    + ", limitation = " + offlineLimit);
        } else {
            String serverTime = "";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss");
            // The device clock, formatted in GMT+8, serves as the end of the period test.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            Date curDate = new Date(System.currentTimeMillis());
            serverTime = sdf.format(curDate);

            if(counter.dbHelper != null && counter.db != null) {
                Cursor cursor = counter.db.query("mediaidtime", new String[] {
                        "firsttime"
                }, "mediaid=?", new String[] {drmContentID}, (String)null, (String)null, (String)null);
                if(cursor != null) {
                    // A first time is taken only when exactly one row matches; with zero or
                    // several rows temp stays empty and is passed on unchanged.
                    if(cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        temp = cursor.getString(0);
                    }

                    cursor.close();
                }
            }

            try {
                // A ServerTime that cannot be built from these strings is logged and counts as
                // outside the period.
                ServerTime timePar = new ServerTime(temp, serverTime);
                result = isWithinPeriod(duration, timePar);
            } catch (DateParseException e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }
    }


    /**
     * Asks the rental time service about this agent and content and returns false on a null
     * answer. For an unregistered id, it stores the server start time only when the period holds,
     * and returns false otherwise. For a registered id, it first overwrites firsttime and resets
     * offlinecount, then returns whether the period holds. Any write that changes no row throws
     * DrmException.
     */
    private static boolean syncServerTime(MediaPlayCounter counter, String drmContentID, String drmAgentID, String duration)
            throws CryptoException, AccessDeniedException2, DrmException {
        ServerTime serverTime = null;
        boolean provisionResult = false;
        boolean resetResult = false;
        int count = 0;

        serverTime = OpenTimeClient.inquireOpenTime("http://portal.rental.example:8080/RentalTimeServices/InquiryOpenTime", drmAgentID, drmContentID);
        if(serverTime == null) {
            return false;
        } else {
            if(!counter.hasMediaRecord(drmContentID)) {
                if(isWithinPeriod(duration, serverTime)) {
                    String firstTime = serverTime.utcStart;
                    TimeSource timeSource = TimeSource.ServerTime;
                    provisionResult = false;

                    // If the database or cursor is missing, this stays -1, every write is skipped
                    // and DrmException follows.
                    int offlineCount = -1;
                    if(counter.dbHelper != null && counter.db != null) {
                        if(counter.dbHelper != null && counter.db != null) {
                            // Only the number of rows returned is used, not the offlinecount
                            // values.
                            Cursor cursor = counter.db.query("mediaidtime", new String[] {
                                    "offlinecount"
                            }, (String)null, (String[])null, (String)null, (String)null, (String)null);
                            if(cursor != null) {
                                offlineCount = cursor.getCount();
                                cursor.close();
                            }
                        }

                        if(offlineCount != -1) {
                            String fstTime = firstTime;
                            String timeSourceStr = "";
                            // timeSource was just set to ServerTime, so this stores "s".
                            if(timeSource == TimeSource.ServerTime) {
                                timeSourceStr = "s";
                            } else if(timeSource == TimeSource.LocalTime) {
                                timeSourceStr = "l";
                            }

                            int arrayLength = 500;
                            // The table is capped at 500 rows: with 500 or more, the row whose
                            // firsttime sorts first (the query orders by firsttime ascending) is
                            // reused for the new id instead of a new insert.
                            if(offlineCount >= arrayLength) {
                                // table is full: overwrite the row with the earliest first time
                                String earliestMediaiD = null;
                                if(counter.dbHelper != null && counter.db != null) {
                                    Cursor cursor = counter.db.query("mediaidtime", new String[] {
                                            "mediaid", "firsttime"
                                    }, (String)null, (String[])null, (String)null, (String)null, "firsttime");
                                    if(cursor != null) {
                                        if(cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            earliestMediaiD = cursor.getString(0);
                                        }

                                        cursor.close();
                                    }
                                }

                                if(earliestMediaiD != null) {
                                    ContentValues values = new ContentValues();
                                    values.put("mediaid", drmContentID);
                                    values.put("firsttime", fstTime);
                                    values.put("timesource", timeSourceStr);
                                    values.put("offlinecount", Integer.valueOf(0));
                                    String whereClause = "mediaid=?";
                                    count = counter.db.update("mediaidtime", values, whereClause, new String[] {earliestMediaiD});
                                    provisionResult = count > 0;
                                }
                            } else {
                                ContentValues values = new ContentValues();
                                values.put("mediaid", drmContentID);
                                values.put("firsttime", fstTime);
                                values.put("timesource", timeSourceStr);
                                values.put("offlinecount", Integer.valueOf(0));
                                // insert returns the new row id or -1 on error, so a positive
                                // value means the row was stored.
                                provisionResult = counter.db.insert("mediaidtime", (String)null, values) > 0L;
                            }
                        }
                    }

                    if(!provisionResult) {
                        throw new DrmException("add server time failed");
                    }

                    return true;
                }
            } else {
                // The row is refreshed before the period test, so it keeps the new server start
                // even when false is returned.
                String syncTime = serverTime.utcStart;
                TimeSource timeSource = TimeSource.ServerTime;
                String timeSourceStr = "";
                if (timeSource == TimeSource.ServerTime) {
                    timeSourceStr = "s";
                } else if (timeSource == TimeSource.LocalTime) {
                    timeSourceStr = "l";
                }

                if (counter.dbHelper != null && counter.db != null) {
                    ContentValues values = new ContentValues();
                    values.put("mediaid", drmContentID);
                    values.put("firsttime", syncTime);
                    values.put("timesource", timeSourceStr);
                    values.put("offlinecount", Integer.valueOf(0));
                    String whereClause = "mediaid=?";
                    count = counter.db.update("mediaidtime", values, whereClause, new String[] {drmContentID});
                    resetResult = count > 0;
                }

                if (!resetResult) {
                    throw new DrmException("update server time failed");
                } else if (isWithinPeriod(duration, serverTime)) {
                    resetResult = false;

                    if (counter.dbHelper != null && counter.db != null) {
                        ContentValues values = new ContentValues();
                        values.put("mediaid", drmContentID);
                        values.put("offlinecount", Integer.valueOf(0));
                        String whereClause = "mediaid=?";
                        count = counter.db.update("mediaidtime", values, whereClause, new String[] {drmContentID});
                        resetResult = count > 0;
                    }

                    if (!resetResult) {
                        throw new DrmException("reset offline count failed");
                    } else {
                        return true;
                    }
                }

                return false;
            }
            // Reached when an unregistered id is outside the period; nothing is written.
            return false;
        }
    }

    /**
     * Returns false without authInfo, rights, constraint or name/data pair. When an end is
     * present, only whether it parses decides and the start is ignored, so an unparseable start
     * with a parseable end gives true. Without an end, the start's parse decides.
     */
    private boolean hasValidDates(int index) {
        if(authInfo == null) {
            return false;
        } else {
            LicenseInfo constraints = null;
            boolean hasStart = false;
            boolean hasEnd = false;
            if(authInfo.rights != null) {
                constraints = authInfo.rights.constraint;
            }

            if(constraints == null) {
                return false;
            } else {
                NameDataPair pair = constraints.nameDataPair;
                if(pair == null) {
                    return false;
                } else {
                    NameText start = pair.name;
                    DataText end = pair.data;
                    if(start != null) {
                        try {
                            DateValue startDate = new DateValue(start.value);
                            hasStart = true;
                        } catch (DateParseException e) {
                            hasStart = false;
                        }
                    } else {
                        hasStart = false;
                    }

                    if(end == null) {
                        return hasStart;
                    } else {
                        try {
                            DateValue endDate = new DateValue(end.value);
                            hasEnd = true;
                        } catch (DateParseException e) {
                            hasEnd = false;
                        }

                        return hasEnd;
                    }
                }
            }
        }
    }

    /**
     * True when the constraint has no printing entry or its text is exactly "yes", compared
     * case-sensitively; false when rights or constraint is missing.
     */
    public final boolean isYesFlagSet(int index) {
        if(authInfo.rights != null && authInfo.rights.constraint != null) {
            if(authInfo.rights.constraint.printing == null) {
                return true;
            } else {
                return authInfo.rights.constraint.printing.text.compareTo("yes") == 0;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false without authInfo, and true when there are no usable dates. Otherwise the
     * current time comes from the time server whenever the device is online, or from the device
     * clock when offline and isYesFlagSet holds. Offline without that flag throws CryptoException.
     * A time that fails to parse gives false; any other time is checked by isWithinRange.
     */
    public final boolean checkOnline(Context context) throws CryptoException, AccessDeniedException2 {
        DateValue now = null;

        if(authInfo == null) {
            return false;
        } else if(!this.hasValidDates(1)) {
            return true;
        } else {
            boolean needsOnlineInquiry = this.isYesFlagSet(1);
            boolean isOnline = false;

            ConnectivityManager connectivityManager =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                boolean isBackgrondDataSettingOn = connectivityManager.getBackgroundDataSetting();
                if(activeNetwork != null && isBackgrondDataSettingOn) {
                    isOnline = activeNetwork.isConnected();
                }
            }

            String newNow;
            // Both operands require isOnline, so when connected the server is always asked,
            // whatever the flag says.
            if(needsOnlineInquiry && isOnline || !needsOnlineInquiry && isOnline) {
                newNow = OpenTimeClient.inquireCurrentTime("http://portal.rental.example:8080/RentalTimeServices/InquiryOpenTime");
                try {
                    now = new DateValue(newNow);
                } catch (DateParseException e) {
                    return false;
                }
            } else if(needsOnlineInquiry && !isOnline) {
                // No time zone is set here, so the device's default zone is used, unlike the UTC
                // and GMT+8 formatters elsewhere in this class.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                newNow = sdf.format(curDate);
                try {
                    now = new DateValue(newNow);
                } catch (DateParseException e) {
                    return false;
                }
            } else if(!needsOnlineInquiry && !isOnline) {
                throw new CryptoException();
            }

            return now != null ? this.isWithinRange(1, now) : false;
        }
    }

    /**
     * Matches ignore case because both sides are upper-cased; elements are cast to UidValue and
     * null elements are skipped.
     */
    public final boolean containsEntry(String messageDigestValue) {
        if(cacheInfo != null) {
            Vector list = cacheInfo.entries;

            for(int i = 0; i < list.size(); ++i) {
                if(list.get(i) != null && ((UidValue)list.get(i)).value.toUpperCase().compareTo(
                        messageDigestValue.toUpperCase()) == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches are exact and case-sensitive against elements cast to ContextValue; missing rights
     * or context give false.
     */
    public final boolean containsValue(String value) {
        if(authInfo.rights == null) {
            return false;
        } else if(authInfo.rights.context != null) {
            Vector list = authInfo.rights.context.items;

            for(int i = 0; i < list.size(); ++i) {
                if(list.get(i) != null && ((ContextValue)list.get(i)).value.compareTo(
                        value) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }
}
