/*
 * Offer lookup: each getInstance call creates a CommonDomain for tsrsc_offer and returns its
 * queryOne as this interface's single method.
 */
package kd.tsc.tsrsc.business.domain.offer.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.business.domain.CommonDomain;

/**
 * offer(tsrsc_offer)领域服务
 */
public interface IOfferDomainService {

    static IOfferDomainService getInstance() {
        return new CommonDomain("tsrsc_offer")::queryOne;
    }

    DynamicObject queryOne(String selectFields, QFilter[] filters);
}
