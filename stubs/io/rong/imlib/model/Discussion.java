// Stand-in for the IM SDK's discussion model (io.rong.imlib.model): plain data holder. See README.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {
    private String id;
    private String name;
    private String creatorId;
    private boolean open;
    private List<String> memberIdList;

    public Discussion(String id, String name, String creatorId, boolean open, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        this.creatorId = creatorId;
        this.open = open;
        this.memberIdList = memberIdList == null ? new ArrayList<>() : new ArrayList<>(memberIdList);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public List<String> getMemberIdList() { return memberIdList; }
    public void setMemberIdList(List<String> memberIdList) { this.memberIdList = memberIdList; }
}
