package ru.obmetra.idabonent.domain.usecase.activation
