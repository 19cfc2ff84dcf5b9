/*
 * Holds one report: an id, the reporter and the target each as a UUID string plus a name, the
 * reason text and a creation time as a long. Every field is final and set once in the constructor.
 * The class overrides neither equals nor hashCode, so two entries are equal only when they are the
 * same object.
 */
package me.aldevex.reportex.model;

/**
 * One stored report. It is only ever added or removed as a whole.
 */
public final class ReportEntry {

    private final String id;
    private final String reporterUuid;
    private final String reporterName;
    private final String targetUuid;
    private final String targetName;
    private final String reason;
    private final long createdAt;

    public ReportEntry(String id, String reporterUuid, String reporterName, String targetUuid, String targetName,
                       String reason, long createdAt) {
        this.id = id;
        this.reporterUuid = reporterUuid;
        this.reporterName = reporterName;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.reason = reason;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public String getReporterUuid() {
        return reporterUuid;
    }

    public String getReporterName() {
        return reporterName;
    }

    public String getTargetUuid() {
        return targetUuid;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getReason() {
        return reason;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
