package com.fm.commons.domain;

import java.io.Serializable;

/**
 *  实体基类
 **/
public abstract class BaseEntity implements Serializable ,Comparable<BaseEntity>{
	public static final long serialVersionUID = 1L;


	public Long entityId ;

	/**
	 * Two entities are equal only when both carry the same non-null id and one is an
	 * instance of the other's class; an entity with a null id equals nothing but itself.
	 */
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}

		if (other == null) {
			return false;
		}

		if (entityId == null) {
			return false;
		}

		if (!this.getClass().isInstance(other) && !other.getClass().isInstance(this)) {
			return false;
		}

		BaseEntity entity = (BaseEntity) other;
		return entityId.equals(entity.getEntityId());
	}
	
	
	public Long getEntityId() {
		return entityId;
	}

	public int hashCode() {
		int result = 17;
		if (entityId != null) {
			result = 37 * result + entityId.hashCode();
		} else
			return super.hashCode();
		return result;
	}

	public void setEntityId(Long id) {
		this.entityId = id;
	}

	public String toString() {
		return this.getClass().getSimpleName() + "[" + this.getEntityId() + "]";
	}

	@Override
	public int compareTo(BaseEntity o) {
		if(o == null){
			return -1;
		}
		if(o.getEntityId() == null) {
			return this.getEntityId() == null ? 0 : -1;
		}
		if(this.getEntityId() == null) {
			return 1;
		}
		return this.getEntityId().compareTo(o.getEntityId());
	}
}
