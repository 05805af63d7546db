/*
 * Ant data type that gathers the fields of a Fortress item from build-file attributes and turns
 * them into a FortressItemExpanded. The setters only store values. GetFortressItemExpanded copies
 * every stored field into a new item and runs its Validate method, so checks happen when the item
 * is requested, not as attributes are set.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.FortressItemExpanded;

import org.apache.tools.ant.types.DataType;

/**
 *         This class translates abstract information about NorlaLix Vault into concrete
 *         references to Microsoft .NET API's.
 *         It holds the attributes of a Fortress item and builds a FortressItemExpanded from them.
 */
public class VaultFortressItemExpanded extends DataType {

    /**
     * Copied into the item as its throwExceptions flag; true unless the build file turns it off.
     */
    private boolean _throwExceptions;
    private String _ProjectName;
    private String _ItemType;
    private String _Status;
    private String _Platform;
    private String _TimeEstimate;
    private int _TimeEstimateValue;
    private String _TimeEstimateUnitLabel;
    private String _DueDate;
    private String _Assignee;
    private String _Resolver;
    private String _Description;
    private String _Priority;
    private String _Details;
    private String _VersionStr;
    private String _Custom1;
    private String _Custom2;
    private String _Category;
    private String _Milestone;
    private boolean _UseHtmlInDetails;

    public VaultFortressItemExpanded()
    {
        // Defaults fall into two groups: project name, item type, status, platform, description,
        // priority and details start as null, while the other text fields start as empty strings.
        // An unset field therefore reaches the item as null or as empty depending on its group.
        _throwExceptions = true;
        _ProjectName = null;
        _ItemType = null;
        _Status = null;
        _Platform = null;
        _TimeEstimate = "";
        // The numeric estimate starts at 0 and is kept apart from the TimeEstimate text and its
        // unit label; all three are copied to the item unchanged.
        _TimeEstimateValue = 0;
        _TimeEstimateUnitLabel = "";
        _DueDate = "";
        _Assignee = "";
        _Resolver = "";
        _Description = null;
        _Priority = null;
        _Details = null;
        _VersionStr = "";
        _Custom1 = "";
        _Custom2 = "";
        _Category = "";
        _Milestone = "";
        _UseHtmlInDetails = false;
    }

    public void setthrowExceptions(boolean throwExceptions)
    {
        _throwExceptions = throwExceptions;
    }

    public void setProjectName(String ProjectName)
    {
        _ProjectName = ProjectName;
    }

    public void setItemType(String ItemType)
    {
        _ItemType = ItemType;
    }

    public void setStatus(String Status)
    {
        _Status = Status;
    }

    public void setPlatform(String Platform)
    {
        _Platform = Platform;
    }

    public void setTimeEstimate(String TimeEstimate)
    {
        _TimeEstimate = TimeEstimate;
    }

    public void setTimeEstimateValue(int TimeEstimateValue)
    {
        _TimeEstimateValue = TimeEstimateValue;
    }

    public void setTimeEstimateUnitLabel(String TimeEstimateUnitLabel)
    {
        _TimeEstimateUnitLabel = TimeEstimateUnitLabel;
    }

    public void setDueDate(String DueDate)
    {
        _DueDate = DueDate;
    }

    public void setAssignee(String Assignee)
    {
        _Assignee = Assignee;
    }

    public void setResolver(String Resolver)
    {
        _Resolver = Resolver;
    }

    public void setDescription(String Description)
    {
        _Description = Description;
    }

    public void setPriority(String Priority)
    {
        _Priority = Priority;
    }

    public void setDetails(String Details)
    {
        _Details = Details;
    }

    public void setVersionStr(String VersionStr)
    {
        _VersionStr = VersionStr;
    }

    public void setCustom1(String Custom1)
    {
        _Custom1 = Custom1;
    }

    public void setCustom2(String Custom2)
    {
        _Custom2 = Custom2;
    }

    public void setCategory(String Category)
    {
        _Category = Category;
    }

    public void setMilestone(String Milestone)
    {
        _Milestone = Milestone;
    }

    public void setUseHtmlInDetails(boolean UseHtmlInDetails)
    {
        _UseHtmlInDetails = UseHtmlInDetails;
    }

    public FortressItemExpanded GetFortressItemExpanded()
    {
        // Each call builds a new item from the current field values, so later setter calls do not
        // change an item already returned.
        FortressItemExpanded item = new FortressItemExpanded();
        item.throwExceptions = _throwExceptions;
        item.ProjectName = _ProjectName;
        item.ItemType = _ItemType;
        item.Status = _Status;
        item.Platform = _Platform;
        item.TimeEstimate = _TimeEstimate;
        item.TimeEstimateValue = _TimeEstimateValue;
        item.TimeEstimateUnitLabel = _TimeEstimateUnitLabel;
        item.DueDate = _DueDate;
        item.Assignee = _Assignee;
        item.Resolver = _Resolver;
        item.Description = _Description;
        item.Priority = _Priority;
        item.Details = _Details;
        item.VersionStr = _VersionStr;
        item.Custom1 = _Custom1;
        item.Custom2 = _Custom2;
        item.Category = _Category;
        item.Milestone = _Milestone;
        item.UseHtmlInDetails = _UseHtmlInDetails;
        // Validate runs after every field is copied, so it sees the full item; anything it throws
        // reaches the caller before the item is returned.
        item.Validate();
        return item;
    }
}
