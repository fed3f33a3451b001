/*
 * Holds a backlog's details and a set of story-rank pairs, keeping each added story linked back to
 * the backlog and recording removed stories in the backlog's filter. addStory and addStories
 * register a BacklogRank on the story before storing the pair, while setStoryRank changes only
 * this side. deleteStory and deleteAllStories also add stories to the filter's excluded set,
 * whereas dissociateStory does not. Read views split the pairs by each story's committed flag, and
 * identity comes from the backlog id when set, otherwise from the name.
 */
package com.borland.bms.teamfocus.backlog;

import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.story.impl.BacklogRank;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Backlog is a collection of Requirements; a backlog is rank-ordered,
 * so the Requirements contained in a backlog hold its current ordering.
 * 
 */
public class Backlog {

   /**
    * Values for backlogType; isMaster and setMaster check and set MASTER, and new backlogs start
    * as STANDARD.
    */
   public static final int STANDARD = 0;
   public static final int MASTER = 1;

   private String backlogId;
	private String name;
	private String description;
	private String owner;
	private String category;
	private boolean published = false;
	private Date lastSyncDate = null;
	private String defaultFilterId;

	/**
	 * Each backlog starts with its own empty filter, which collects stories removed by deleteStory
	 * and deleteAllStories.
	 */
	private BacklogFilter filter = new BacklogFilter();
	/**
	 * Lookups by story scan this set linearly and compare stories with equals.
	 */
	private Set<BacklogStoryRank> storyRanks = new HashSet<BacklogStoryRank>();
   private int backlogType = STANDARD;

	public Backlog() {
	}

	public Backlog(String name) {
		this.name = name;
	}

	public Backlog(String name, String description, String owner, String category) {
		this.name = name;
		this.description = description;
		this.owner = owner;
		this.category = category;
		this.published = false;
	}

	/**
	 * @return Returns the idOrNull.
	 */
	public String getBacklogId() {
		return backlogId;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setBacklogId(String id) {
		this.backlogId = id;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the owner.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner
	 *            The owner to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Adds the given pairs to the current set rather than replacing it, so pairs already present
	 * stay.
	 */
	public void setStoryRanks(Collection<BacklogStoryRank> storyRanks) {
	   this.storyRanks.addAll(storyRanks);
	}

	public Set<BacklogStoryRank> getStories() {
		return Collections.unmodifiableSet(storyRanks);
	}
	
	/**
	 * Both committed views build a fresh set on each call, so they reflect the stories' committed
	 * flags at call time, and the returned sets can't be modified.
	 */
	public Set<BacklogStoryRank> getUncommittedStories() {
      Set<BacklogStoryRank> uncommitted = new HashSet<BacklogStoryRank>();
      for (BacklogStoryRank rr : storyRanks) {
         if (!rr.getStory().isCommitted()) uncommitted.add(rr);
      }
		return Collections.unmodifiableSet(uncommitted);
	}
	
	public Set<BacklogStoryRank> getCommittedStories() {
	   Set<BacklogStoryRank> committed = new HashSet<BacklogStoryRank>();
	   for (BacklogStoryRank rr : storyRanks) {
	      if (rr.getStory().isCommitted()) committed.add(rr);
	   }
      return Collections.unmodifiableSet(committed);
	}

	/**
	 * If a pair for an equal story exists, only its rank is overwritten and the passed object is
	 * dropped; otherwise the passed pair itself is stored.
	 */
	public void setStoryRank(BacklogStoryRank rank) {
	   for (BacklogStoryRank reqRank : storyRanks) {
         Story req = reqRank.getStory();
         if (req.equals(rank.getStory())) {
            reqRank.setRank(rank.getRank());
            return;
         }
      }
	   storyRanks.add(rank);
	}
	
	/**
    * Add a story to backlog
    * 
    * @param storyRank -
    *           the story to add to backlog
    */
	public void addStory(BacklogStoryRank storyRank) {
		// The story is given its rank in this backlog before the pair is stored or updated here.
		storyRank.getStory().addBacklogRank(new BacklogRank(this, storyRank.getRank()));
      setStoryRank(storyRank);
	}
	
	/**
	 * add stories
	 * @param storyRanks
	 */
	protected void addStories(Set<BacklogStoryRank> storyRanks) {
		// Pairs are added directly, without the lookup by story that setStoryRank does.
		Iterator<BacklogStoryRank> it = storyRanks.iterator();
		while(it.hasNext()) {
		   BacklogStoryRank r = it.next();
		   r.getStory().addBacklogRank(new BacklogRank(this, r.getRank()));
		   this.storyRanks.add(r);
		}
	}

	// remove a story from backlog
	// add the story to filter.xStories
	public void deleteStory(Story story) {
		// The removal inside the loop is followed at once by return, so iteration never continues
		// after the set changes; only the first pair for an equal story is removed.
		for (BacklogStoryRank reqRank : storyRanks) {
			Story req = reqRank.getStory();
			if (req.equals(story)) {
				storyRanks.remove(reqRank);
				story.removeBacklog(this);
				filter.addXStory(story);
				return;
			}
		}
	}
	
	/**
	 * Works like deleteStory, except that the story is not recorded in the filter.
	 */
	public void dissociateStory(Story story) {
		for (BacklogStoryRank reqRank : storyRanks) {
			Story req = reqRank.getStory();
			if (req.equals(story)) {
				storyRanks.remove(reqRank);
				story.removeBacklog(this);
				return;
			}
		}
	}

	/**
	 * Every pair's story goes into the filter before the set is cleared; the stories' own backlog
	 * links are left as they are.
	 */
	public void deleteAllStories() {
		for (BacklogStoryRank reqRank : storyRanks) {
		   filter.addXStory(reqRank.getStory());
		}
		storyRanks.clear();
	}

	// check if an requirement in backlog
	public boolean owns(BacklogStoryRank reqRank) {
		return storyRanks.contains(reqRank);
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Backlog)) {
			return false;
		} else if (this == obj) {
			return true;
		}
		Backlog blog = (Backlog) obj;
		// With an id set, equality is by id; otherwise it is by name, which then must be non-null.
		// For example, two backlogs with null ids and the name "Sprint" are equal.
		if (this.getBacklogId() != null) {
			return this.getBacklogId().equals(blog.getBacklogId());
		} else {
			return this.getName().equals(blog.getName());
		}
	}

	public String toString() {
		return "Backlog (id=" + this.backlogId + "name=" + this.name + "description=" + this.description + "owner="
				+ this.owner + ")";
	}

	/**
	 * @return Returns the category.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            The category to set.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return Returns the published flag.
	 */
	public boolean getPublished() {
		return published;
	}

	/**
	 * @param published
	 *            The published flag to set.
	 */
	public void setPublished(boolean published) {
		this.published = published;
	}
	/**
	 * @return Returns the filter.
	 */
	public BacklogFilter getFilter() {
		return filter;
	}

	/**
	 * @param filter
	 *            The filter to set.
	 */
	public void setFilter(BacklogFilter filter) {
		this.filter = filter;
	}

	/**
	 * @return Returns the lastSyncDate.
	 */
	public Date getLastSyncDate() {
		return lastSyncDate;
	}

	/**
	 * @param lastSyncDate
	 *            The lastSyncDate to set.
	 */
	public void setLastSyncDate(Date lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	/**
	 * @return Returns the defaultFilterId.
	 */
	public String getDefaultFilterId() {
		return defaultFilterId;
	}

	/**
	 * @param defaultFilterId
	 *            The defaultFilterId to set.
	 */
	public void setDefaultFilterId(String defaultFilterId) {
		this.defaultFilterId = defaultFilterId;
	}
	
	/**
	 * Matches equals: the id's hash when the id is set, otherwise the name's hash.
	 */
	public int hashCode() {
		if(backlogId != null) {
			return backlogId.hashCode();
		} else {
			return name.hashCode();
		}
	}

   public int getBacklogType() {
      return backlogType;
   }

   public void setBacklogType(int backlogType) {
      this.backlogType = backlogType;
   }
   
   public boolean isMaster() {
      return backlogType == MASTER;
   }
   
   public void setMaster() {
      backlogType = MASTER;
   }
   
   /**
    * Committed stories and stories with no rank are left out; the result is a new, modifiable list
    * sorted by ascending rank.
    */
   public List<BacklogStoryRank> getRankedStories() {
      List<BacklogStoryRank> orderedStories = new ArrayList<BacklogStoryRank>();
      for (BacklogStoryRank r : storyRanks) {
         if (!r.getStory().isCommitted() && r.getRank() != null) orderedStories.add(r);
      }
      Collections.sort(orderedStories, rankComparator);
      return orderedStories;
   }
   
   /**
    * Counterpart of getRankedStories: uncommitted stories whose rank is null, returned as the
    * Story objects themselves.
    */
   public Set<Story> getUnrankedStories() {
      Set<Story> unrankedStories = new HashSet<Story>();
      for (BacklogStoryRank rank : storyRanks) {
         if (!rank.getStory().isCommitted() && rank.getRank() == null) unrankedStories.add(rank.getStory());
      }
      return unrankedStories;
   }
   
   /**
    * Sorts by ascending rank, with null ranks after any number; for ranks 2.0, null and 1.5 the
    * order is 1.5, 2.0, null.
    */
   private static final Comparator<BacklogStoryRank> rankComparator = new Comparator<BacklogStoryRank>() {
      public int compare(BacklogStoryRank r1, BacklogStoryRank r2) {
         Float fr1 = r1.getRank();
         Float fr2 = r2.getRank();
         if (fr1 == null && fr2 == null) return 0;
         if (fr1 == null && fr2 != null) return 1;
         if (fr1 != null && fr2 == null) return -1;
         return fr1.compareTo(fr2);
      }
   };
   
}
