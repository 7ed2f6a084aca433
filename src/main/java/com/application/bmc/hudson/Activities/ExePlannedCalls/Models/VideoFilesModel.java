/*
 * Holds one video file's record as nine string fields, which the constructor sets together and the
 * getters and setters read or replace one at a time. No field is checked, converted or derived
 * from another.
 */
package com.application.bmc.hudson.Activities.ExePlannedCalls.Models;

public class VideoFilesModel {

    String Id;
    String FileName;
    String Description;
    /**
     * ServerFilePath and LocalFilePath are separate fields, so one record can carry both a remote
     * path and a local path; nothing here checks that either file exists.
     */
    String ServerFilePath;
    String LocalFilePath;
    /**
     * Duration, StartDate and EndDate are kept as text, so any parsing or comparison happens in
     * the code that reads them.
     */
    String Duration;
    String StartDate;
    String EndDate;
    String Status;

    /**
     * Arguments are assigned in the order the fields are declared. Because all nine are strings,
     * swapping two arguments still compiles but stores values in the wrong fields.
     */
    public VideoFilesModel(String id, String fileName, String description, String serverFilePath, String localFilePath,
                      String duration, String startDate, String endDate, String status) {
        Id = id;
        FileName = fileName;
        Description = description;
        ServerFilePath = serverFilePath;
        LocalFilePath = localFilePath;
        Duration = duration;
        StartDate = startDate;
        EndDate = endDate;
        Status = status;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getServerFilePath() {
        return ServerFilePath;
    }

    public void setServerFilePath(String serverFilePath) {
        ServerFilePath = serverFilePath;
    }

    public String getLocalFilePath() {
        return LocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        LocalFilePath = localFilePath;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getStartDate() {
        return StartDate;
    }


    public void setStartDate(String startDate) {
        StartDate = startDate;
    }


    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
