package jp.co.renmeto.quiz_kit.model.infrastructure.gateway
