/*
 * Candidate lookup built like the offer service: each getInstance call creates a CommonDomain for
 * tsrsc_candidate and exposes its queryOne.
 */
package kd.tsc.tsrsc.business.domain.resume.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.business.domain.CommonDomain;

/**
 * 候选人(tsrsc_candidate)领域服务
 */
public interface ICandidateDomainService {

    static ICandidateDomainService getInstance() {
        return new CommonDomain("tsrsc_candidate")::queryOne;
    }

    DynamicObject queryOne(String selectFields, QFilter[] filters);
}
